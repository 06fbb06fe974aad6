/*
 * Dagger member-injection binding for BuyButtonAction's single Bus field. attach looks up the Bus
 * binding by its key and getDependencies hands it to the linker. injectMembers then assigns its
 * value to the action's field, which works only after attach has run.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for  {@link com.melnovex.android.reader.view.library.nativelibrary.BuyButtonAction}.
 */
public final class BuyButtonAction$$InjectAdapter extends Binding<BuyButtonAction> implements MembersInjector<BuyButtonAction>
{
    private Binding<Bus> bus;

    public BuyButtonAction$$InjectAdapter() {
        // A null provide key means the action can only be injected here, never constructed.
        super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.BuyButtonAction", false, BuyButtonAction.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BuyButtonAction.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
    }

    @Override
    public void injectMembers(BuyButtonAction object) {
        object.bus = bus.get();
    }

}
