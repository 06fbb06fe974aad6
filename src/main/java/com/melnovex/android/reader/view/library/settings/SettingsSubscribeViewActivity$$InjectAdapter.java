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
 * {@link SettingsSubscribeViewActivity}.
 */
public final class SettingsSubscribeViewActivity$$InjectAdapter extends Binding<SettingsSubscribeViewActivity>
    implements Provider<SettingsSubscribeViewActivity>, MembersInjector<SettingsSubscribeViewActivity> {
  private Binding<Bus> bus;
  private Binding<BaseFragmentActivity> supertype;

  /**
   * The key pair names the provider and members bindings of SettingsSubscribeViewActivity. False
   * means each get call builds a new instance.
   */
  public SettingsSubscribeViewActivity$$InjectAdapter() {
    super("com.melnovex.android.reader.view.library.settings.SettingsSubscribeViewActivity", "members/com.melnovex.android.reader.view.library.settings.SettingsSubscribeViewActivity", false, SettingsSubscribeViewActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run first, because get and injectMembers read these fields.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsSubscribeViewActivity.class, getClass().getClassLoader());
    // Superclass members binding, so fields injected into BaseFragmentActivity are set as well.
    supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragmentActivity", SettingsSubscribeViewActivity.class, getClass().getClassLoader(), false, true);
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
   *     {@link SettingsSubscribeViewActivity}.
   *     When such instance members are injected they would typically be passed to
   *     {@code linker.requestBinding} or similar method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No constructor dependencies exist; only field and superclass injection are listed.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsSubscribeViewActivity get() {
    // Built with the no-argument constructor, then injected before being returned.
    SettingsSubscribeViewActivity result = new SettingsSubscribeViewActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsSubscribeViewActivity object) {
    object.bus = bus.get();
    // Sets its own Bus field first, then the superclass members.
    supertype.injectMembers(object);
  }

}
