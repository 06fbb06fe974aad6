/*
 * Dagger binding that both constructs and member-injects LoginDialogFragment. attach resolves the
 * bus and the user account service by their type keys. It also resolves the members binding of
 * BaseDialogFragment, so that inherited @Inject fields are filled too. getDependencies lists all
 * three for linking. get creates a fragment with the no-argument constructor and injects it, while
 * injectMembers fills an instance that was created elsewhere.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.module.BaseDialogFragment;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for a  {@link com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment}.
 */
public final class LoginDialogFragment$$InjectAdapter extends Binding<LoginDialogFragment> implements Provider<LoginDialogFragment>, MembersInjector<LoginDialogFragment> {

    private Binding<Bus> bus;
    private Binding<UserAccountService> userAccountService;
    private Binding<BaseDialogFragment> supertype;

    public LoginDialogFragment$$InjectAdapter() {
        // Unlike the button-action adapters, this one supplies a provide key, so the graph can
        // hand out new fragments through get.
        super("com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment", false, LoginDialogFragment.class);
    }

    @Override
    public void attach(Linker linker) {

        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginDialogFragment.class, getClass().getClassLoader());
        userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", LoginDialogFragment.class, getClass().getClassLoader());
        // The trailing false and true are Dagger's mustHaveInjections and library flags, so the
        // supertype binding is accepted even when BaseDialogFragment has no injected fields.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseDialogFragment", LoginDialogFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(userAccountService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LoginDialogFragment get() {
        LoginDialogFragment result = new LoginDialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginDialogFragment object) {
        object.bus = bus.get();
        object.userAccountService = userAccountService.get();
        // The superclass's fields are injected after this class's own two fields.
        supertype.injectMembers(object);
    }

}
