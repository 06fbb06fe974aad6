/*
 * Wires LibraryFragment's injected fields for a Dagger 1 object graph. attach resolves one binding
 * per field by key through the Linker. getDependencies reports all of them as members-injection
 * dependencies. injectMembers copies each binding's current instance into the fragment's
 * package-private fields, then hands the object to BaseFragment's members binding. get builds a
 * fresh fragment and injects it. attach must run before get or injectMembers, because every
 * binding field stays null until then.
 */
package com.melnovex.android.reader.view.library.nativelibrary.fragments;

import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the dependencies of {@link LibraryFragment}.
 */
public final class LibraryFragment$$InjectAdapter extends Binding<LibraryFragment> implements Provider<LibraryFragment>, MembersInjector<LibraryFragment> {
  /**
   * One binding per injected field of LibraryFragment, plus the superclass binding below; all are
   * null until attach assigns them.
   */
  private Binding<Bus> bus;
  private Binding<LoadLibraryService> loadLibraryService;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
  private Binding<BundleDownloadThreadPoolExecutor> bundleDownloadThreadPool;
  private Binding<IssueMetaDataService> issueMetaDataService;
  private Binding<UserAccountService> userAccountService;
  private Binding<LibraryAdapterPresenter> libraryAdapterPresenter;
  private Binding<LibraryDataService> libraryDataService;
  private Binding<DownloadProgressUpdatePresenter> downloadProgressUpdatePresenter;
  /**
   * Members-only binding for BaseFragment, so that fields declared by the superclass are injected
   * as well.
   */
  private Binding<BaseFragment> supertype;

  public LibraryFragment$$InjectAdapter() {
    // Registers the fragment under its provide key, the plain class name, and its members key, the
    // same name with the members/ prefix. The false makes it non-singleton, so each get call
    // builds a new fragment.
    super("com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment", false, LibraryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, and LibraryFragment is passed as the requiring
    // object so that a missing binding is reported against it.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryFragment.class, getClass().getClassLoader());
    loadLibraryService = (Binding<LoadLibraryService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LoadLibraryService", LibraryFragment.class, getClass().getClassLoader());
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", LibraryFragment.class, getClass().getClassLoader());
    bundleDownloadThreadPool = (Binding<BundleDownloadThreadPoolExecutor>) linker.requestBinding("com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor", LibraryFragment.class, getClass().getClassLoader());
    issueMetaDataService = (Binding<IssueMetaDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.IssueMetaDataService", LibraryFragment.class, getClass().getClassLoader());
    userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", LibraryFragment.class, getClass().getClassLoader());
    libraryAdapterPresenter = (Binding<LibraryAdapterPresenter>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter", LibraryFragment.class, getClass().getClassLoader());
    libraryDataService = (Binding<LibraryDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService", LibraryFragment.class, getClass().getClassLoader());
    downloadProgressUpdatePresenter = (Binding<DownloadProgressUpdatePresenter>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter", LibraryFragment.class, getClass().getClassLoader());
    // The members/ key asks for BaseFragment's field injector rather than a provider. The trailing
    // false lets the lookup succeed even if BaseFragment declares no injected fields of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", LibraryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All ten bindings go into the members set and none into getBindings. The fragment is built
    // with its no-argument constructor, so every dependency arrives through fields.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(loadLibraryService);
    injectMembersBindings.add(libraryPublicationIssueServices);
    injectMembersBindings.add(bundleDownloadThreadPool);
    injectMembersBindings.add(issueMetaDataService);
    injectMembersBindings.add(userAccountService);
    injectMembersBindings.add(libraryAdapterPresenter);
    injectMembersBindings.add(libraryDataService);
    injectMembersBindings.add(downloadProgressUpdatePresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryFragment get() {
    // Construction needs no dependencies; all fields are filled by injectMembers on the next line.
    LibraryFragment result = new LibraryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryFragment object) {
    // Each get call asks the bound provider at injection time, so the dependency's own scoping
    // decides whether instances are shared between fragments.
    object.bus = bus.get();
    object.loadLibraryService = loadLibraryService.get();
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    object.bundleDownloadThreadPool = bundleDownloadThreadPool.get();
    object.issueMetaDataService = issueMetaDataService.get();
    object.userAccountService = userAccountService.get();
    object.libraryAdapterPresenter = libraryAdapterPresenter.get();
    object.libraryDataService = libraryDataService.get();
    object.downloadProgressUpdatePresenter = downloadProgressUpdatePresenter.get();
    // Superclass fields are injected last, after all of this class's own fields have been
    // assigned.
    supertype.injectMembers(object);
  }

}
