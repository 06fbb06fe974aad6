package com.melnovex.android.reader.view.library.settings;

import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that constructs instances of
 * {@link SettingsActivity}.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity>
    implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<Bus> bus;
  private Binding<BaseFragmentActivity> supertype;

  /**
   * Registers under both the provider key and the members key for SettingsActivity. False marks it
   * as not a singleton.
   */
  public SettingsActivity$$InjectAdapter() {
    super("com.melnovex.android.reader.view.library.settings.SettingsActivity", "members/com.melnovex.android.reader.view.library.settings.SettingsActivity", false, SettingsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must run before get or injectMembers, which read these bindings.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsActivity.class, getClass().getClassLoader());
    // Members-only binding for the superclass, so BaseFragmentActivity's injected fields are
    // filled too.
    supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragmentActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   *
   * @param getBindings Set of all bindings to dependencies needed by
   *     to construct a new instance of this type.
   *     When the instance is created it would typically be passed to
   *     {@code linker.requestBinding} or similar method.
   * @param injectMembersBindings Set of all bindings to dependencies needed by
   *     {@code injectMembers(instance)} to create
   *     {@link SettingsActivity}.
   *     When such instance members are injected they would typically be passed to
   *     {@code linker.requestBinding} or similar method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed, since the no-argument constructor needs none.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    object.bus = bus.get();
    // Fills this class's field first, then the superclass's.
    supertype.injectMembers(object);
  }

}
