/*
 * Supplies MainActivity instances to the Dagger object graph and fills their @Inject fields.
 * attach must run first: it asks the Linker for one binding per injected field, looked up by a
 * type-name string, plus a members-only binding for BaseFragmentActivity. getDependencies then
 * reports all fourteen of those bindings as member-injection dependencies so the graph can check
 * and order them. injectMembers copies each binding's current value into the matching
 * package-private field of MainActivity, then hands the same object to the supertype binding for
 * the fields BaseFragmentActivity declares. get is simply construction followed by that same
 * injection.
 */
package com.melnovex.android.reader.view;

import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.PushNotificationRegistrationService;
import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.SingleIssueLauncherFragment;
import com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment;
import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and how to inject them.
 * This interface is implemented by code generated from annotations on
 * {@literal @}{@link javax.inject.Inject}-annotated fields, constructors and methods.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  /**
   * Every binding field stays null until attach runs, so getDependencies, get and injectMembers
   * all require attach to have been called first.
   */
  private Binding<Bus> bus;
  private Binding<MixpanelSubscriber> mixpanelSubscriber;
  private Binding<Lazy<SingleIssueLauncherFragment>> singleIssueLauncherFragment;
  private Binding<Lazy<LibraryFragment>> libraryFragmentProvider;
  private Binding<Lazy<MyLibraryFragment>> myLibraryFragmentProvider;
  private Binding<Lazy<BrandedLibraryFragment>> brandedLibraryFragmentProvider;
  private Binding<PushNotificationRegistrationService> pushNotificationRegistrationService;
  private Binding<BookmarkingDatabaseHelper> bookmarkDatabase;
  private Binding<UserAccountService> userAccountService;
  private Binding<SyncMagazineApiPurchasesService> syncMagazineApiPurchaseService;
  private Binding<AppInfoService> appInfoService;
  private Binding<IssueMetaDataService> issueMetaDataService;
  private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
  /**
   * Not a dependency of MainActivity itself but the binding that injects the fields inherited from
   * BaseFragmentActivity.
   */
  private Binding<BaseFragmentActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // Passes the provide key, the "members/" key used for field injection only, false for the
    // singleton flag and the class as the requirer, so each get() call yields a new MainActivity
    // rather than a shared one.
    super("com.melnovex.android.reader.view.MainActivity", "members/com.melnovex.android.reader.view.MainActivity", false, MainActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field, and MainActivity.class is given as
    // the requirer so a missing binding can be traced back to this activity.
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", MainActivity.class, getClass().getClassLoader());
    mixpanelSubscriber = (Binding<MixpanelSubscriber>)linker.requestBinding("com.melnovex.android.reader.reporting.MixpanelSubscriber", MainActivity.class, getClass().getClassLoader());
    // Keys of the form "dagger.Lazy<...>" ask for a Lazy handle, so the fragment itself is not
    // built here; MainActivity builds it only when it calls get() on the handle.
    singleIssueLauncherFragment = (Binding<Lazy<SingleIssueLauncherFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.library.SingleIssueLauncherFragment>", MainActivity.class, getClass().getClassLoader());
    libraryFragmentProvider = (Binding<Lazy<LibraryFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment>", MainActivity.class, getClass().getClassLoader());
    myLibraryFragmentProvider = (Binding<Lazy<MyLibraryFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment>", MainActivity.class, getClass().getClassLoader());
    brandedLibraryFragmentProvider = (Binding<Lazy<BrandedLibraryFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment>", MainActivity.class, getClass().getClassLoader());
    pushNotificationRegistrationService = (Binding<PushNotificationRegistrationService>)linker.requestBinding("com.melnovex.android.reader.util.PushNotificationRegistrationService", MainActivity.class, getClass().getClassLoader());
    bookmarkDatabase = (Binding<BookmarkingDatabaseHelper>)linker.requestBinding("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", MainActivity.class, getClass().getClassLoader());
    userAccountService = (Binding<UserAccountService>)linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", MainActivity.class, getClass().getClassLoader());
    syncMagazineApiPurchaseService = (Binding<SyncMagazineApiPurchasesService>)linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService", MainActivity.class, getClass().getClassLoader());
    appInfoService = (Binding<AppInfoService>)linker.requestBinding("com.melnovex.android.reader.util.appinfo.AppInfoService", MainActivity.class, getClass().getClassLoader());
    issueMetaDataService = (Binding<IssueMetaDataService>)linker.requestBinding("com.melnovex.android.reader.view.library.IssueMetaDataService", MainActivity.class, getClass().getClassLoader());
    checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>)linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", MainActivity.class, getClass().getClassLoader());
    // The "members/" prefix requests a binding that only injects BaseFragmentActivity's fields
    // instead of one that creates a BaseFragmentActivity.
    supertype = (Binding<BaseFragmentActivity>)linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragmentActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because
    // construction below uses the plain no-argument constructor and needs nothing from the graph.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(mixpanelSubscriber);
    injectMembersBindings.add(singleIssueLauncherFragment);
    injectMembersBindings.add(libraryFragmentProvider);
    injectMembersBindings.add(myLibraryFragmentProvider);
    injectMembersBindings.add(brandedLibraryFragmentProvider);
    injectMembersBindings.add(pushNotificationRegistrationService);
    injectMembersBindings.add(bookmarkDatabase);
    injectMembersBindings.add(userAccountService);
    injectMembersBindings.add(syncMagazineApiPurchaseService);
    injectMembersBindings.add(appInfoService);
    injectMembersBindings.add(issueMetaDataService);
    injectMembersBindings.add(checkInternetConnectivityService);
    // The superclass binding is listed too, so its own dependencies are linked before this adapter
    // injects anything.
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public MainActivity get() {
    // The instance gets exactly the same injection as an object passed to injectMembers directly,
    // so both paths leave every listed field set.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Requires attach to have run; the object passed in must not be null, since each line below
   * dereferences it.
   */
  @Override
  public void injectMembers(MainActivity object) {
    // Each get() asks the binding for a value under that binding's own scoping, so whether two
    // activities share an instance depends on how that dependency is bound, not on this adapter.
    object.bus = bus.get();
    object.mixpanelSubscriber = mixpanelSubscriber.get();
    // For the four fragment fields the value assigned is the Lazy wrapper; no fragment is created
    // at this point.
    object.singleIssueLauncherFragment = singleIssueLauncherFragment.get();
    object.libraryFragmentProvider = libraryFragmentProvider.get();
    object.myLibraryFragmentProvider = myLibraryFragmentProvider.get();
    object.brandedLibraryFragmentProvider = brandedLibraryFragmentProvider.get();
    object.pushNotificationRegistrationService = pushNotificationRegistrationService.get();
    object.bookmarkDatabase = bookmarkDatabase.get();
    object.userAccountService = userAccountService.get();
    object.syncMagazineApiPurchaseService = syncMagazineApiPurchaseService.get();
    object.appInfoService = appInfoService.get();
    object.issueMetaDataService = issueMetaDataService.get();
    object.checkInternetConnectivityService = checkInternetConnectivityService.get();
    // Subclass fields are filled first and inherited fields last, so nothing in this method may
    // rely on the superclass fields already being set.
    supertype.injectMembers(object);
  }
}
