/*
 * Dagger member-injection binding that fills the two @Inject fields of ArchiveButtonAction. The
 * linker calls attach to resolve each field's binding by its key string, and getDependencies
 * reports those bindings so the graph can link them. injectMembers then reads each binding's value
 * into the action's package-private fields. attach has to run first, because both binding fields
 * are null until then.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for  {@link com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction}.
 */
public final class ArchiveButtonAction$$InjectAdapter extends Binding<ArchiveButtonAction> implements MembersInjector<ArchiveButtonAction>
{
    private Binding<Bus> bus;
    private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;

    public ArchiveButtonAction$$InjectAdapter() {
        // The null provide key means this adapter can only inject an existing action and never
        // constructs one; false marks it as not a singleton.
        super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction", false, ArchiveButtonAction.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ArchiveButtonAction.class, getClass().getClassLoader());
        libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", ArchiveButtonAction.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(libraryPublicationIssueServices);
    }

    @Override
    public void injectMembers(ArchiveButtonAction object) {
        object.bus = bus.get();
        object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    }

}
