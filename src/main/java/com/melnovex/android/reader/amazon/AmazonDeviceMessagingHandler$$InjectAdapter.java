/*
 * Dagger adapter that builds and field-injects AmazonDeviceMessagingHandler. The linker calls
 * attach first to resolve two bindings: the handler's SNS registration service and the members
 * injector for ADMMessageHandlerBase. get and injectMembers then use those bindings, so attach
 * must run before either of them. get creates a handler with its no-argument constructor and fills
 * its fields, while injectMembers alone serves instances created elsewhere.
 */
package com.melnovex.android.reader.amazon;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AmazonDeviceMessagingHandler$$InjectAdapter extends Binding<AmazonDeviceMessagingHandler> implements Provider<AmazonDeviceMessagingHandler>, MembersInjector<AmazonDeviceMessagingHandler> {
  private Binding<AmazonSNSRegestrationService> amazonSNSRegestrationService;
  private Binding<ADMMessageHandlerBase> supertype;

  public AmazonDeviceMessagingHandler$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key; NOT_SINGLETON
    // makes each get call build a new handler.
    super("com.melnovex.android.reader.amazon.AmazonDeviceMessagingHandler", "members/com.melnovex.android.reader.amazon.AmazonDeviceMessagingHandler", NOT_SINGLETON, AmazonDeviceMessagingHandler.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    amazonSNSRegestrationService = (Binding<AmazonSNSRegestrationService>)linker.requestBinding("com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService", AmazonDeviceMessagingHandler.class, getClass().getClassLoader());
    supertype = (Binding<ADMMessageHandlerBase>)linker.requestBinding("members/com.amazon.device.messaging.ADMMessageHandlerBase", AmazonDeviceMessagingHandler.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members-injection set because the handler receives them only as
    // fields, never as constructor arguments, so the getBindings set stays empty.
    injectMembersBindings.add(amazonSNSRegestrationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AmazonDeviceMessagingHandler get() {
    AmazonDeviceMessagingHandler result = new AmazonDeviceMessagingHandler();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the given object with members.
   */
  @Override
  public void injectMembers(AmazonDeviceMessagingHandler object) {
    object.amazonSNSRegestrationService = amazonSNSRegestrationService.get();
    supertype.injectMembers(object);
  }
}
