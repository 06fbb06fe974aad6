/*
 * Wires MyLibraryFragment's injected fields into a Dagger 1 object graph. attach must run first:
 * it looks up one binding per field by its string key, plus the members binding of BaseFragment.
 * getDependencies reports all five as members-injection dependencies. get builds the fragment with
 * its no-argument constructor and hands it to injectMembers, which fills the four fields from
 * their bindings and then lets the BaseFragment binding inject the inherited members.
 */
package com.melnovex.android.reader.view.library.nativelibrary.fragments;

import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment}'s
 * fields.
 *
 */
public final class MyLibraryFragment$$InjectAdapter extends Binding<MyLibraryFragment> implements Provider<MyLibraryFragment>, MembersInjector<MyLibraryFragment> {
  private Binding<LibraryDataService> libraryDataService;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
  private Binding<MyLibraryAdapterPresenter> presenter;
  private Binding<Bus> bus;
  private Binding<BaseFragment> supertype;

  public MyLibraryFragment$$InjectAdapter() {
    // Passes the provide key, the members key with its members/ prefix, false so that each get
    // makes a new instance, and the class as the requirer.
    super("com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment", false, MyLibraryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryDataService = (Binding<LibraryDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService", MyLibraryFragment.class, getClass().getClassLoader());
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", MyLibraryFragment.class, getClass().getClassLoader());
    presenter = (Binding<MyLibraryAdapterPresenter>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter", MyLibraryFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyLibraryFragment.class, getClass().getClassLoader());
    // The extra flags say BaseFragment need not have injectable members and is a library binding,
    // so a supertype without @Inject fields still links.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", MyLibraryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings gets nothing because the constructor takes no injected parameters.
    injectMembersBindings.add(libraryDataService);
    injectMembersBindings.add(libraryPublicationIssueServices);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyLibraryFragment get() {
    MyLibraryFragment result = new MyLibraryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyLibraryFragment object) {
    object.libraryDataService = libraryDataService.get();
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
    object.presenter = presenter.get();
    object.bus = bus.get();
    // Runs after the subclass fields are set, so BaseFragment's members are filled last.
    supertype.injectMembers(object);
  }

}
