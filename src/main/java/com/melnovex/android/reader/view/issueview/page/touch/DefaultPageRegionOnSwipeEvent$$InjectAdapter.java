/*
 * Dagger members injector that sets the bus field of DefaultPageRegionOnSwipeEvent. attach obtains
 * the Bus binding from the linker, and getDependencies adds that binding to the members-injection
 * set. injectMembers copies bus.get() into the target, so it depends on attach having completed.
 */
package com.melnovex.android.reader.view.issueview.page.touch;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DefaultPageRegionOnSwipeEvent$$InjectAdapter extends Binding<DefaultPageRegionOnSwipeEvent> implements MembersInjector<DefaultPageRegionOnSwipeEvent> {
      private Binding<Bus> bus;

      public DefaultPageRegionOnSwipeEvent$$InjectAdapter() {
        // The provide key is null, so this binding only performs field injection and never builds
        // the class; the false flag makes it non-singleton.
        super(null, "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnSwipeEvent", false, DefaultPageRegionOnSwipeEvent.class);
      }

      @Override public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DefaultPageRegionOnSwipeEvent.class, getClass().getClassLoader());
      }

      @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
      }

      @Override public void injectMembers(DefaultPageRegionOnSwipeEvent object) {
        object.bus = bus.get();
      }

    }
