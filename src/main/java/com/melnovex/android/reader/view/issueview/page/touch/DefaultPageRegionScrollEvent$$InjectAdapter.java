/*
 * Dagger members injector for DefaultPageRegionScrollEvent. attach looks up the Bus binding via
 * the linker, and getDependencies reports it for members injection. injectMembers stores bus.get()
 * in the object's bus field, so attach must come first.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DefaultPageRegionScrollEvent$$InjectAdapter extends Binding<DefaultPageRegionScrollEvent> implements MembersInjector<DefaultPageRegionScrollEvent> {
  private Binding<Bus> bus;

  public DefaultPageRegionScrollEvent$$InjectAdapter() {
    // The null provide key restricts this binding to field injection, and false marks it as
    // non-singleton.
    super(null, "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent", false, DefaultPageRegionScrollEvent.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DefaultPageRegionScrollEvent.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override public void injectMembers(DefaultPageRegionScrollEvent object) {
    object.bus = bus.get();
  }

}
