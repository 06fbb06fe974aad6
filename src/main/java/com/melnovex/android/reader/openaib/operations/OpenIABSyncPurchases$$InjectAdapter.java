/*
 * Dagger members injector for OpenIABSyncPurchases, which fills the class's two @Inject service
 * fields and then its OpenIABOperation superclass fields. Dagger calls attach first to look up the
 * three bindings by key. It then calls injectMembers on each instance, which reads a value from
 * every binding. Until attach has run, the binding fields are null, so injectMembers would fail.
 */
package com.melnovex.android.reader.openaib.operations;

import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<OpenIABSyncPurchases>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Using @Inject-annotated fields
 * </ul>
 *
 */
public final class OpenIABSyncPurchases$$InjectAdapter extends Binding<OpenIABSyncPurchases> implements MembersInjector<OpenIABSyncPurchases> {
  /**
   * Each field holds the binding for one dependency, and attach sets it; the superclass field is a
   * members binding, not a provider.
   */
  private Binding<SyncMagazineApiPurchasesService> syncMagazineApiPurchaseService;
  private Binding<RequestSubscriptionAccessService> requestSubscriptionAccessService;
  private Binding<OpenIABOperation> supertype;

  public OpenIABSyncPurchases$$InjectAdapter() {
    // The null provide key registers this adapter only under the members/ key, so it injects
    // fields into existing objects and never constructs one.
    super(null, "members/com.melnovex.android.reader.openaib.operations.OpenIABSyncPurchases", NOT_SINGLETON, OpenIABSyncPurchases.class);
  }

  /**
   * Links the dependencies using the given {@link Linker}.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names; passing OpenIABSyncPurchases.class names the requester
    // in Dagger's error messages.
    syncMagazineApiPurchaseService = (Binding<SyncMagazineApiPurchasesService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService", OpenIABSyncPurchases.class, getClass().getClassLoader());
    requestSubscriptionAccessService = (Binding<RequestSubscriptionAccessService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", OpenIABSyncPurchases.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's field injector, so inherited @Inject fields
    // are filled through that adapter.
    supertype = (Binding<OpenIABOperation>) linker.requestBinding("members/com.melnovex.android.reader.openaib.operations.OpenIABOperation", OpenIABSyncPurchases.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this binding to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because the adapter never calls
    // a constructor.
    injectMembersBindings.add(syncMagazineApiPurchaseService);
    injectMembersBindings.add(requestSubscriptionAccessService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(OpenIABSyncPurchases object) {
    // get() is called on each injection, so scoping decides whether instances are shared, because
    // the adapter itself is NOT_SINGLETON.
    object.syncMagazineApiPurchaseService = syncMagazineApiPurchaseService.get();
    object.requestSubscriptionAccessService = requestSubscriptionAccessService.get();
    // The superclass's fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
