/*
 * Connects the dependency graph to SingleIssueLauncherFragment. attach looks up one binding for
 * each of the four injected services, plus a members-only binding for BaseFragment.
 * getDependencies reports those five bindings for graph checks. get builds a new fragment and
 * passes it to injectMembers, which fills the fields. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.melnovex.android.reader.view.library;

import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing dependencies injected into an instance of {@link com.melnovex.android.reader.view.library.SingleIssueLauncherFragment}.
 */
public final class SingleIssueLauncherFragment$$InjectAdapter extends Binding<SingleIssueLauncherFragment> implements Provider<SingleIssueLauncherFragment>, MembersInjector<SingleIssueLauncherFragment> {
  private Binding<LoadLibraryService> loadLibraryService;
  private Binding<IssueMetaDataService> issueMetadataService;
  private Binding<Bus> bus;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
  private Binding<BaseFragment> supertype;

  public SingleIssueLauncherFragment$$InjectAdapter() {
    // The first key is used to provide the fragment and the "members/" key to inject an existing
    // one. NOT_SINGLETON means each get call builds a new fragment.
    super("com.melnovex.android.reader.view.library.SingleIssueLauncherFragment", "members/com.melnovex.android.reader.view.library.SingleIssueLauncherFragment", NOT_SINGLETON, SingleIssueLauncherFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    loadLibraryService = (Binding<LoadLibraryService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LoadLibraryService", SingleIssueLauncherFragment.class, getClass().getClassLoader());
    issueMetadataService = (Binding<IssueMetaDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.IssueMetaDataService", SingleIssueLauncherFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SingleIssueLauncherFragment.class, getClass().getClassLoader());
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", SingleIssueLauncherFragment.class, getClass().getClassLoader());
    // The "members/" prefix asks for field injection of BaseFragment rather than a way to
    // construct one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", SingleIssueLauncherFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into injectMembersBindings and none into getBindings, because the fragment is
    // built with its no-argument constructor and needs nothing to construct it.
    injectMembersBindings.add(loadLibraryService);
    injectMembersBindings.add(issueMetadataService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(libraryPublicationIssueServices);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SingleIssueLauncherFragment get() {
    SingleIssueLauncherFragment result = new SingleIssueLauncherFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SingleIssueLauncherFragment object) {
    object.loadLibraryService = loadLibraryService.get();
    object.issueMetadataService = issueMetadataService.get();
    object.bus = bus.get();
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    // The parent's members are injected after this class's four fields are set.
    supertype.injectMembers(object);
  }

}
