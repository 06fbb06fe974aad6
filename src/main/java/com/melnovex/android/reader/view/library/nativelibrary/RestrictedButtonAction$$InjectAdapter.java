/*
 * Dagger 1 members injector for RestrictedButtonAction that fills its bus and user account service
 * fields on an instance built by its own constructor. attach must run before injectMembers, which
 * reads the two resolved bindings.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RestrictedButtonAction$$InjectAdapter extends Binding<RestrictedButtonAction> implements MembersInjector<RestrictedButtonAction> {
  private Binding<Bus> bus;
  private Binding<UserAccountService> userAccountService;

  public RestrictedButtonAction$$InjectAdapter() {
    // A null provide key means this binding cannot create the action itself; it only fills fields.
    // The false marks it as not a singleton.
    super(null, "members/com.melnovex.android.reader.view.library.nativelibrary.RestrictedButtonAction", false, RestrictedButtonAction.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RestrictedButtonAction.class, getClass().getClassLoader());
    userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", RestrictedButtonAction.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    // Both dependencies are field injections, so nothing goes into the get set.
    injectMembersBindings.add(userAccountService);
  }

  @Override
  public void injectMembers(RestrictedButtonAction object) {
    object.bus = bus.get();
    object.userAccountService = userAccountService.get();
  }
}
