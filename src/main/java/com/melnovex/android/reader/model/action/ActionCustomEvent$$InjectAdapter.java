package com.melnovex.android.reader.model.action;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for ActionCustomEvent; it only fills fields on existing instances and
 * never constructs one.
 */
public final class ActionCustomEvent$$InjectAdapter extends Binding<ActionCustomEvent> implements MembersInjector<ActionCustomEvent> {
  private Binding<Bus> bus;
  private Binding<ActionBase> supertype;

  public ActionCustomEvent$$InjectAdapter() {
    super(null, "members/com.melnovex.android.reader.model.action.ActionCustomEvent", false, ActionCustomEvent.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActionCustomEvent.class, getClass().getClassLoader());
    // Binding keys are class names held as strings, so moving or renaming ActionBase means
    // updating this key.
    supertype = (Binding<ActionBase>) linker.requestBinding("members/com.melnovex.android.reader.model.action.ActionBase", ActionCustomEvent.class, getClass().getClassLoader(), false, true);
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
  @Override public void injectMembers(ActionCustomEvent object) {
    // Assigning bus directly needs the field to stay non-private; inherited members are then
    // injected through the ActionBase binding.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
