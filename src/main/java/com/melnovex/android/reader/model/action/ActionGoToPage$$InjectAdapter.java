package com.melnovex.android.reader.model.action;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for ActionGoToPage; it only fills fields on existing instances and never
 * constructs one.
 */
public final class ActionGoToPage$$InjectAdapter extends Binding<ActionGoToPage> implements MembersInjector<ActionGoToPage> {
  private Binding<Bus> bus;
  private Binding<ActionBase> supertype;

  public ActionGoToPage$$InjectAdapter() {
    super(null, "members/com.melnovex.android.reader.model.action.ActionGoToPage", false, ActionGoToPage.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActionGoToPage.class, getClass().getClassLoader());
    // Binding keys are class names held as strings, so moving or renaming ActionBase means
    // updating this key.
    supertype = (Binding<ActionBase>) linker.requestBinding("members/com.melnovex.android.reader.model.action.ActionBase", ActionGoToPage.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of transitive dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject dependencies to members.
   */
  @Override public void injectMembers(ActionGoToPage object) {
    // Assigning bus directly needs the field to stay non-private; inherited members are then
    // injected through the ActionBase binding.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
