/*
 * Dagger binding that creates InternetConnectivityStateChangedReceiver instances and fills their
 * injected busProvider field. attach must run first to resolve the Lazy<Bus> binding, and get and
 * injectMembers then read from it.
 */
package com.melnovex.android.reader.util;

import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InternetConnectivityStateChangedReceiver$$InjectAdapter extends Binding<InternetConnectivityStateChangedReceiver>
    implements Provider<InternetConnectivityStateChangedReceiver>, MembersInjector<InternetConnectivityStateChangedReceiver> {
  private Binding<Lazy<Bus>> busProvider;

  public InternetConnectivityStateChangedReceiver$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new receiver.
    super("com.melnovex.android.reader.util.InternetConnectivityStateChangedReceiver", "members/com.melnovex.android.reader.util.InternetConnectivityStateChangedReceiver", false, InternetConnectivityStateChangedReceiver.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busProvider = (Binding<Lazy<Bus>>) linker.requestBinding("dagger.Lazy<com.squareup.otto.Bus>", InternetConnectivityStateChangedReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bus is a member dependency rather than a constructor argument, so it goes into the
    // injectMembersBindings set.
    injectMembersBindings.add(busProvider);
  }

  @Override
  public InternetConnectivityStateChangedReceiver get() {
    InternetConnectivityStateChangedReceiver result = new InternetConnectivityStateChangedReceiver();
    // The receiver is built with its no-argument constructor and only then gets its field set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InternetConnectivityStateChangedReceiver object) {
    object.busProvider = busProvider.get();
  }

}
