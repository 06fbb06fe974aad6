/*
 * Dagger 1 members injector for ViewButtonAction, filling its event bus and library service fields
 * after attach has resolved them. It cannot construct the action; the action requests injection
 * from its own constructor.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ViewButtonAction$$InjectAdapter extends Binding<ViewButtonAction> implements MembersInjector<ViewButtonAction> {
  private Binding<Bus> bus;
  private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;

  public ViewButtonAction$$InjectAdapter() {
    // The null provide key and false singleton flag mean this binding only serves members
    // injection.
    super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.ViewButtonAction", false, ViewButtonAction.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ViewButtonAction.class, getClass().getClassLoader());
    libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", ViewButtonAction.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    // Both field bindings go into the members set; there are no constructor bindings to report.
    injectMembersBindings.add(libraryPublicationIssueServices);
  }

  @Override
  public void injectMembers(ViewButtonAction object) {
    object.bus = bus.get();
    object.libraryPublicationIssueServices = libraryPublicationIssueServices.get();
  }
}
