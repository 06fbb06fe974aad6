/*
 * Lets the injection framework build a SettingsMenuFragment and fill its injected Bus field.
 * attach looks up the Bus binding and the BaseFragment members binding, and getDependencies lists
 * both as member-injection dependencies. get creates the fragment and calls injectMembers, which
 * assigns the bus and then passes the object to the superclass binding. Because get and
 * injectMembers read the bindings attach stores, attach has to be called first.
 */
package com.melnovex.android.reader.view.library.settings.fragment;

import com.melnovex.android.reader.module.BaseFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link SettingsMenuFragment} instances and
 * injects their members, including those of {@link BaseFragment}.
 */
public final class SettingsMenuFragment$$InjectAdapter extends Binding<SettingsMenuFragment> implements Provider<SettingsMenuFragment>, MembersInjector<SettingsMenuFragment> {
  private Binding<Bus> bus;
  private Binding<BaseFragment> supertype;

  public SettingsMenuFragment$$InjectAdapter() {
    super("com.melnovex.android.reader.view.library.settings.fragment.SettingsMenuFragment", "members/com.melnovex.android.reader.view.library.settings.fragment.SettingsMenuFragment", false, SettingsMenuFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsMenuFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", SettingsMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsMenuFragment get() {
    SettingsMenuFragment result = new SettingsMenuFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsMenuFragment object) {
    // The fragment's own field is set first, then BaseFragment's members are injected through the
    // supertype binding.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
