/*
 * Dagger 1 binding for PreviewDialogFragment that can both construct the fragment and fill the
 * injected fields of an existing instance. The linker calls attach first to resolve the four field
 * bindings and the superclass members binding, and getDependencies then reports them. get and
 * injectMembers read those bindings afterwards, so calling either before attach would dereference
 * null fields. Injection sets this class's fields before handing the object to
 * BaseDialogFragment's injector.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.module.BaseDialogFragment;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreviewDialogFragment$$InjectAdapter extends Binding<PreviewDialogFragment> implements Provider<PreviewDialogFragment>, MembersInjector<PreviewDialogFragment> {
  private Binding<Bus> bus;
  private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
  private Binding<PathFactory> pathFactory;
  private Binding<BaseDialogFragment> supertype;

  public PreviewDialogFragment$$InjectAdapter() {
    // The provide key lets the fragment be requested as a dependency and the members key serves
    // injectMembers. False marks it as not a singleton, so each get builds a new fragment.
    super("com.melnovex.android.reader.view.library.nativelibrary.PreviewDialogFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.PreviewDialogFragment", false, PreviewDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PreviewDialogFragment.class, getClass().getClassLoader());
    checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", PreviewDialogFragment.class, getClass().getClassLoader());
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", PreviewDialogFragment.class, getClass().getClassLoader());
    pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", PreviewDialogFragment.class, getClass().getClassLoader());
    // The members key requests BaseDialogFragment's field injector rather than a provider for it,
    // so inherited injected fields are filled too.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseDialogFragment", PreviewDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(checkInternetConnectivityService);
    injectMembersBindings.add(libraryPublicationIssueServices);
    injectMembersBindings.add(pathFactory);
    // All five bindings go into the members set and none into the get set, because the fragment is
    // built with its no-argument constructor.
    injectMembersBindings.add(supertype);
  }

  @Override
  public PreviewDialogFragment get() {
    // The returned fragment is injected but still needs setLibraryPublicationIssue before its
    // dialog is created.
    PreviewDialogFragment result = new PreviewDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreviewDialogFragment object) {
    object.bus = bus.get();
    object.checkInternetConnectivityService = checkInternetConnectivityService.get();
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    object.pathFactory = pathFactory.get();
    supertype.injectMembers(object);
  }
}
