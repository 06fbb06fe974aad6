package com.melnovex.android.reader.useraccount.purchase;

import android.content.Context;

import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PurchaseManagementService>} implementation which injects the
 * dependencies of {@link PurchaseManagementService} and provides instances of it.
 */
public final class PurchaseManagementService$$InjectAdapter extends Binding<PurchaseManagementService> implements Provider<PurchaseManagementService>, MembersInjector<PurchaseManagementService> {
  private Binding<RequestMagazineApiPurchasesService> requestMagazineApiPurchasesService;
  private Binding<UserAccountService> userAccountService;
  private Binding<RequestSubscriptionAccessService> requestSubscriptionAccessService;
  private Binding<Bus> bus;
  private Binding<Context> context;

  public PurchaseManagementService$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get() builds a new instance.
    super("com.melnovex.android.reader.useraccount.purchase.PurchaseManagementService", "members/com.melnovex.android.reader.useraccount.purchase.PurchaseManagementService", false, PurchaseManagementService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type of an @Inject field. Adding or removing such a field
    // means updating attach, getDependencies and injectMembers together.
    requestMagazineApiPurchasesService = (Binding<RequestMagazineApiPurchasesService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService", PurchaseManagementService.class, getClass().getClassLoader());
    userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", PurchaseManagementService.class, getClass().getClassLoader());
    requestSubscriptionAccessService = (Binding<RequestSubscriptionAccessService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", PurchaseManagementService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PurchaseManagementService.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", PurchaseManagementService.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather the complete set of bindings for a type.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are injected into fields, so getBindings stays empty.
    injectMembersBindings.add(requestMagazineApiPurchasesService);
    injectMembersBindings.add(userAccountService);
    injectMembersBindings.add(requestSubscriptionAccessService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(context);
  }

  /**
   * Used internally to obtain a {@code T} instance of the type.
   */
  @Override public PurchaseManagementService get() {
    // The fields are null between construction and injectMembers.
    PurchaseManagementService result = new PurchaseManagementService();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally for this type's dependencies. Public to allow
   * MembersInjector reuse for subtypes of this type.
   */
  @Override public void injectMembers(PurchaseManagementService object) {
    // Assigns package-private fields directly, so this adapter must stay in the same package as
    // the service.
    object.requestMagazineApiPurchasesService = requestMagazineApiPurchasesService.get();
    object.userAccountService = userAccountService.get();
    object.requestSubscriptionAccessService = requestSubscriptionAccessService.get();
    object.bus = bus.get();
    object.context = context.get();
  }
}
