package com.melnovex.android.reader.openaib.operations;

import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService;
import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<OpenIABOperation>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the {@code members/} annotated constructor.
 * <li>Retrieving values from their providers to inject their members.
 * <li>Attaching of members to the graph.
 * <ul>
 *
 * */
public final class OpenIABOperation$$InjectAdapter extends Binding<OpenIABOperation>
        implements MembersInjector<OpenIABOperation> {
  /**
   * One binding per injected field of OpenIABOperation. Each stays null until attach runs.
   */
  private Binding<Bus> bus;
  private Binding<MixpanelSubscriber> mixpanelSubscriber;
  private Binding<RegisterMagazineApiPurchaseService> registerMagazineApiPurchaseService;
  private Binding<RequestSubscriptionAccessService> requestSubscriptionAccessService;
  private Binding<UserAccountService> userAccountService;

  public OpenIABOperation$$InjectAdapter() {
    // Members-only binding: null provide key, a "members/" key, and not a singleton. Instances
    // come from constructors, not from the graph.
    super(null, "members/com.melnovex.android.reader.openaib.operations.OpenIABOperation", false, OpenIABOperation.class);
  }

  /**
   * Attach to the linker any dependencies that we must have to construct
   * instances and to inject instances members.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names. OpenIABOperation is passed as the class that requires
    // each binding.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OpenIABOperation.class, getClass().getClassLoader());
    mixpanelSubscriber = (Binding<MixpanelSubscriber>) linker.requestBinding("com.melnovex.android.reader.reporting.MixpanelSubscriber", OpenIABOperation.class, getClass().getClassLoader());
    userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", OpenIABOperation.class, getClass().getClassLoader());
    registerMagazineApiPurchaseService = (Binding<RegisterMagazineApiPurchaseService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService", OpenIABOperation.class, getClass().getClassLoader());
    requestSubscriptionAccessService = (Binding<RequestSubscriptionAccessService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", OpenIABOperation.class, getClass().getClassLoader());
  }

  /**
   * Add any classes or interfaces we may need to inject to
   * {@code getBindings}, and any types we won't inject, but still must depend
   * upon to {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into injectMembersBindings because they are only field-injected. No constructor
    // is injected, so getBindings gets nothing.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(mixpanelSubscriber);
    injectMembersBindings.add(userAccountService);
    injectMembersBindings.add(registerMagazineApiPurchaseService);
    injectMembersBindings.add(requestSubscriptionAccessService);
  }

  /**
   * Inject the dependencies into the instance's members.
   */
  @Override
  public void injectMembers(OpenIABOperation object) {
    // The fields are package-private in OpenIABOperation, so this adapter in the same package
    // assigns them directly.
    object.bus = bus.get();
    object.mixpanelSubscriber = mixpanelSubscriber.get();
    object.userAccountService = userAccountService.get();
    object.registerMagazineApiPurchaseService = registerMagazineApiPurchaseService.get();
    object.requestSubscriptionAccessService = requestSubscriptionAccessService.get();
  }
}
