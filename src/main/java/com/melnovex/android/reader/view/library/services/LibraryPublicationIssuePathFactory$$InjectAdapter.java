/*
 * A Dagger binding that builds LibraryPublicationIssuePathFactory. attach asks the linker for a
 * String binding and a PathFactory binding. getDependencies reports both of them, and get calls
 * the constructor with their current values. attach must run before getDependencies or get,
 * because both read the fields it fills.
 */
package com.melnovex.android.reader.view.library.services;

import com.melnovex.android.reader.util.PathFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryPublicationIssuePathFactory$$InjectAdapter extends Binding<LibraryPublicationIssuePathFactory> implements Provider<LibraryPublicationIssuePathFactory> {
  private Binding<String> externalStorageLocation;
  private Binding<PathFactory> pathFactory;

  public LibraryPublicationIssuePathFactory$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false for not a singleton, and
    // the class that requires the binding. Because it is not a singleton, each get builds a new
    // instance.
    super("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", "members/com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", false, LibraryPublicationIssuePathFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the plain type name, so whatever unqualified String the object graph provides
    // becomes the storage location.
    externalStorageLocation = (Binding<String>) linker.requestBinding("java.lang.String", LibraryPublicationIssuePathFactory.class, getClass().getClassLoader());
    pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", LibraryPublicationIssuePathFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(externalStorageLocation);
    getBindings.add(pathFactory);
  }

  @Override
  public LibraryPublicationIssuePathFactory get() {
    LibraryPublicationIssuePathFactory result = new LibraryPublicationIssuePathFactory(externalStorageLocation.get(), pathFactory.get());
    return result;
  }

}
