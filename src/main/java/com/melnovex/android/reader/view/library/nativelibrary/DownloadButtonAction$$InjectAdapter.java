/*
 * Dagger member-injection binding that fills DownloadButtonAction's three @Inject fields: the bus,
 * the library publication issue services and the connectivity check. attach resolves each field by
 * its fully qualified key through the linker. getDependencies lists all three as members-injection
 * dependencies so the graph links them. injectMembers then copies each binding's value into the
 * action. All three methods must cover the same fields; a field added to the action but not
 * handled here stays null after injection.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for  {@link com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction}.
 */
public final class DownloadButtonAction$$InjectAdapter extends Binding<DownloadButtonAction> implements MembersInjector<DownloadButtonAction>
{
    private Binding<Bus> bus;
    private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
    private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;

    public DownloadButtonAction$$InjectAdapter() {
        // With a null provide key this adapter cannot construct the action; it only fills the
        // fields when the action's own constructor asks the application to inject it.
        super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction", false, DownloadButtonAction.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is the field type's fully qualified name, and the action class is recorded as
        // the requester.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DownloadButtonAction.class, getClass().getClassLoader());
        libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", DownloadButtonAction.class, getClass().getClassLoader());
        checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", DownloadButtonAction.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(libraryPublicationIssueServices);
        injectMembersBindings.add(checkInternetConnectivityService);
    }

    @Override
    public void injectMembers(DownloadButtonAction object) {
        object.bus = bus.get();
        object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
        object.checkInternetConnectivityService = checkInternetConnectivityService.get();
    }

}
