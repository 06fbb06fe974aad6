/*
 * Builds and injects PageContainerFragment for the Dagger object graph. attach asks the Linker for
 * a Bus binding and for the members binding of IssueBaseFragment, getDependencies lists both as
 * members-injection dependencies, and get calls the no-argument constructor and then
 * injectMembers, which sets the bus field and passes the object on to the superclass binding.
 * attach has to run before get or injectMembers, since both read the bindings it stores.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import com.melnovex.android.reader.module.IssueBaseFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PageContainerFragment$$InjectAdapter extends Binding<PageContainerFragment>
        implements Provider<PageContainerFragment>, MembersInjector<PageContainerFragment> {
    private Binding<Bus> bus;
    private Binding<IssueBaseFragment> supertype;

    public PageContainerFragment$$InjectAdapter() {
        // Registered under both a provide key and a members key, so the graph can create the
        // fragment as well as inject one that already exists.
        super("com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment", false,
                PageContainerFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {

        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
                PageContainerFragment.class,
                getClass().getClassLoader());

        supertype = (Binding<IssueBaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.IssueBaseFragment",
                PageContainerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PageContainerFragment get() {
        PageContainerFragment result = new PageContainerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PageContainerFragment object) {
        object.bus = bus.get();
        supertype.injectMembers(object);
    }
}
