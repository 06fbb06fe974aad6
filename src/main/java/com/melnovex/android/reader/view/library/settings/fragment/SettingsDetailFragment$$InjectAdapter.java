/*
 * Lets the injection framework build a SettingsDetailFragment and fill its injected Bus field.
 * attach looks up the Bus binding and the BaseFragment members binding, and getDependencies
 * reports both as member-injection dependencies. get constructs a fragment and runs injectMembers,
 * which sets the bus and then hands the fragment to the superclass binding. attach must run before
 * get or injectMembers, since both read the bindings it assigns.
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
 * Dagger binding that creates {@link SettingsDetailFragment} instances and
 * injects their members, including those of {@link BaseFragment}.
 */
public final class SettingsDetailFragment$$InjectAdapter extends Binding<SettingsDetailFragment> implements Provider<SettingsDetailFragment>, MembersInjector<SettingsDetailFragment> {
  private Binding<Bus> bus;
  private Binding<BaseFragment> supertype;

  public SettingsDetailFragment$$InjectAdapter() {
    super("com.melnovex.android.reader.view.library.settings.fragment.SettingsDetailFragment", "members/com.melnovex.android.reader.view.library.settings.fragment.SettingsDetailFragment", false, SettingsDetailFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsDetailFragment.class, getClass().getClassLoader());
    // The members/ key requests field injection for BaseFragment only, not a way to construct it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragment", SettingsDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsDetailFragment get() {
    SettingsDetailFragment result = new SettingsDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsDetailFragment object) {
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
