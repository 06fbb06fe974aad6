/*
 * Dagger 1 members injector for ResumeDownloadButtonAction that sets its connectivity and library
 * service fields on an instance built by that class's own constructor. The linker calls attach to
 * resolve both bindings and getDependencies to report them, and only then can injectMembers read
 * them.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ResumeDownloadButtonAction$$InjectAdapter extends Binding<ResumeDownloadButtonAction> implements MembersInjector<ResumeDownloadButtonAction> {
  private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;

  public ResumeDownloadButtonAction$$InjectAdapter() {
    // With no provide key, the action cannot be requested as a dependency; only its fields are
    // injected.
    super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.ResumeDownloadButtonAction", false, ResumeDownloadButtonAction.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", ResumeDownloadButtonAction.class, getClass().getClassLoader());
    checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", ResumeDownloadButtonAction.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies; the get set stays empty because there is no injectable
    // constructor.
    injectMembersBindings.add(libraryPublicationIssueServices);
    injectMembersBindings.add(checkInternetConnectivityService);
  }

  @Override
  public void injectMembers(ResumeDownloadButtonAction object) {
    // Each get returns what the bound module supplies, assigned straight to the package-private
    // fields.
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    object.checkInternetConnectivityService = checkInternetConnectivityService.get();
  }
}
