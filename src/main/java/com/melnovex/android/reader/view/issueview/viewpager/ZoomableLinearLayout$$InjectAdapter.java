/*
 * Dagger members injector for ZoomableLinearLayout. The null provide key means the graph never
 * creates the view and only fills instances that already exist, which fits the view calling inject
 * from its own constructor. attach looks up the Bus binding, getDependencies reports it, and
 * injectMembers copies bus.get() into the field, so attach must come first.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ZoomableLinearLayout$$InjectAdapter extends Binding<ZoomableLinearLayout>
        implements MembersInjector<ZoomableLinearLayout> {
    private Binding<Bus> bus;

    public ZoomableLinearLayout$$InjectAdapter() {
        super(null, "members/com.melnovex.android.reader.view.issueview.viewpager.ZoomableLinearLayout", false,
                ZoomableLinearLayout.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker
                .requestBinding("com.squareup.otto.Bus", ZoomableLinearLayout.class,
                        getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
    }

    @Override
    public void injectMembers(ZoomableLinearLayout object) {
        object.bus = bus.get();
    }
}
