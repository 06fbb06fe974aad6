/*
 * Dagger binding that creates BrandedLibraryFragment instances and fills their injected fields.
 * The linker first calls attach, which resolves one binding per dependency from its key string.
 * getDependencies then reports those bindings so the graph can be checked. get and injectMembers
 * use them afterwards, so both work only on an adapter that has been attached. Each value is
 * written straight into a fragment field, so those fields must be visible from this package.
 */
package com.melnovex.android.reader.view.library.branded;

import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.branded.tunnel.Tunnel;
import com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link BrandedLibraryFragment}. It provides new
 * instances of {@link BrandedLibraryFragment} and injects the members of
 * existing ones.
 */
public final class BrandedLibraryFragment$$InjectAdapter extends Binding<BrandedLibraryFragment> implements Provider<BrandedLibraryFragment>, MembersInjector<BrandedLibraryFragment> {
    /**
     * One binding per injected field of the fragment; each stays null until the linker calls
     * attach.
     */
    private Binding<Bus> bus;
    private Binding<Tunnel> tunnel;
    private Binding<LoadLibraryService> loadLibraryService;
    private Binding<JavascriptEventInjectorService> javascriptEventInjectorService;
    private Binding<LibraryPublicationIssuePathFactory> libraryPublicationIssuePathFactory;
    private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
    /**
     * Members injector for BaseFragment, used only to fill the superclass's fields after this
     * class's own fields.
     */
    private Binding<BaseFragment> supertype;

    public BrandedLibraryFragment$$InjectAdapter() {
        // The first key is the one other bindings use to ask for a fragment, and the second is the
        // members-injection key. False means no singleton, so every get builds a new fragment.
        super("com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment", "members/com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment", false, BrandedLibraryFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys are fully qualified class names, so renaming or moving a dependency type means
        // changing the matching string here.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BrandedLibraryFragment.class, getClass().getClassLoader());
        tunnel = (Binding<Tunnel>) linker.requestBinding("com.melnovex.android.reader.view.library.branded.tunnel.Tunnel", BrandedLibraryFragment.class, getClass().getClassLoader());
        loadLibraryService = (Binding<LoadLibraryService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LoadLibraryService", BrandedLibraryFragment.class, getClass().getClassLoader());
        javascriptEventInjectorService = (Binding<JavascriptEventInjectorService>) linker.requestBinding("com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService", BrandedLibraryFragment.class, getClass().getClassLoader());
        libraryPublicationIssuePathFactory = (Binding<LibraryPublicationIssuePathFactory>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", BrandedLibraryFragment.class, getClass().getClassLoader());
        libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", BrandedLibraryFragment.class, getClass().getClassLoader());
        // The members/ prefix requests the superclass's field injector rather than a provider of
        // BaseFragment. The trailing false and true relax the linker's checks for this superclass
        // binding.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", BrandedLibraryFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependencies. All bindings used in
     * {@link #injectMembers(BrandedLibraryFragment)} are added to
     * {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only injectMembersBindings is filled, since get builds the fragment with its no-argument
        // constructor and needs no constructor dependencies.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(tunnel);
        injectMembersBindings.add(loadLibraryService);
        injectMembersBindings.add(javascriptEventInjectorService);
        injectMembersBindings.add(libraryPublicationIssuePathFactory);
        injectMembersBindings.add(libraryPublicationIssueServices);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of BrandedLibraryFragment.  Any
     * injectable fields declared in its superclass are injected as well.
     */
    @Override
    public BrandedLibraryFragment get() {
        // A plain constructor call, so the fragment's Android lifecycle begins only once the
        // caller adds it to an activity.
        BrandedLibraryFragment result = new BrandedLibraryFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the annotated fields of the given instance, including those
     * declared in its superclass.
     */
    @Override
    public void injectMembers(BrandedLibraryFragment object) {
        // Each value comes from that dependency's own binding, so whether fragments share one Bus
        // or Tunnel depends on how those bindings are scoped.
        object.bus = bus.get();
        object.tunnel = tunnel.get();
        object.loadLibraryService = loadLibraryService.get();
        object.javascriptEventInjectorService = javascriptEventInjectorService.get();
        object.libraryPublicationIssuePathFactory = libraryPublicationIssuePathFactory.get();
        object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
        // Superclass fields are injected last, after the six fields declared on the fragment
        // itself.
        supertype.injectMembers(object);
    }
}
