/*
 * Registers CoreModule's providers with Dagger's runtime without reflection. The constructor hands
 * ModuleAdapter the module class, its member-injection keys and its flags, newModule creates the
 * module, and getBindings puts one Binding per @Provides method into the graph's map under the
 * provided type's name. Each nested adapter goes through the same steps: the linker calls attach
 * so the adapter can request bindings for its provider's parameters by key, getDependencies
 * reports those bindings for graph validation, and get calls the matching CoreModule method with
 * their values. Adapters reach one another only through key strings, so a key must match the
 * string put into the map exactly. Every adapter is flagged singleton, so each service is built
 * once per graph and shared by all its dependents.
 */
package com.melnovex.android.reader.module;

import android.content.Context;

import com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService;
import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService;
import com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.useraccount.ApiCreateUserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.ApiLoginService;
import com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService;
import com.melnovex.android.reader.useraccount.useraccount.ApiPasswordChangeService;
import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer;
import com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.DetectADMService;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.PushNotificationRegistrationService;
import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * Adapter that supplies the bindings contributed by {@link CoreModule} without reflection.
 */
public final class CoreModule$$ModuleAdapter extends ModuleAdapter<CoreModule> {
  /**
   * Member-injection keys, one per class in CoreModule's injects list and in the same order, so
   * the two lists must name the same classes. The "members/" prefix marks a key for injecting the
   * fields of an existing instance. That key is separate from a provide key, which is why
   * MixpanelSubscriber and SyncMagazineApiPurchasesService appear here and also as provided types
   * in getBindings.
   */
  private static final String[] INJECTS = { "members/com.melnovex.android.reader.model.action.ActionCustomEvent", "members/com.melnovex.android.reader.model.action.ActionGoToPage", "members/com.melnovex.android.reader.model.action.ActionOpenMail", "members/com.melnovex.android.reader.model.action.ActionOpenUrl", "members/com.melnovex.android.reader.reporting.MixpanelSubscriber", "members/com.melnovex.android.reader.view.MainActivity", "members/com.melnovex.android.reader.view.issueview.IssueViewerActivity", "members/com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment", "members/com.melnovex.android.reader.view.issueview.page.PageFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.ZoomableLinearLayout", "members/com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment", "members/com.melnovex.android.reader.module.LibraryModule", "members/com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.ResumeDownloadButtonAction", "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnClickEvent", "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionDoubleTapEvent", "members/com.melnovex.android.reader.amazon.AmazonDeviceMessagingHandler", "members/com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", "members/com.melnovex.android.reader.view.issueview.page.FullscreenVideoViewGroup", "members/com.melnovex.android.reader.view.issueview.page.FullscreenVideoFragment", "members/com.melnovex.android.reader.util.InternetConnectivityStateChangedReceiver", "members/com.melnovex.android.reader.view.webview.WebViewActivity", "members/com.melnovex.android.reader.view.webview.LocalWebViewActivity", "members/com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity", "members/com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment", "members/com.melnovex.android.reader.openaib.operations.OpenIABOperation", "members/com.melnovex.android.reader.openaib.operations.OpenIABPurchaseItem", "members/com.melnovex.android.reader.openaib.operations.OpenIABPurchaseSubscription", "members/com.melnovex.android.reader.openaib.operations.OpenIABSyncPurchases", "members/com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.AbstractContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.FixedLayoutContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageSingleFirstContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.FixedSinglePageAlternatesContentScrollerFragment", "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageAlternatesContentScrollerFragment", "members/com.melnovex.android.reader.view.library.settings.SettingsActivity", "members/com.melnovex.android.reader.view.library.settings.SettingsSubscribeViewActivity", "members/com.melnovex.android.reader.view.library.settings.fragment.SettingsDetailFragment", "members/com.melnovex.android.reader.view.library.settings.fragment.SettingsMenuFragment" };
  /**
   * Both arrays are empty: the module injects no static fields and includes no other modules, so
   * any binding it needs beyond its own must come from the other modules that make up the graph.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public CoreModule$$ModuleAdapter() {
    // With overrides false, a binding here cannot replace another module's binding for the same
    // key. With complete false, the module can be validated even though its adapters request
    // HttpClient and the @ForApplication Context, which it never binds. The false library flag
    // matches the setLibrary(false) call each adapter makes.
    super(com.melnovex.android.reader.module.CoreModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }

  /**
   * CoreModule has no fields, so a fresh instance from its no-argument constructor serves every
   * adapter; the instance passed to getBindings is the one all adapters call into.
   */
  @Override public CoreModule newModule() {
    return new CoreModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map, CoreModule module) {
    map.put("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.put("com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService", new AmazonSNSRegestrationServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService", new ProvideLoadJsonObjectFromFilePathServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.CheckInternetConnectivityService", new ProvideCheckInternetConnectivityServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.PathFactory", new PathFactoryProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.DetectADMService", new DetectADMServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.PushNotificationRegistrationService", new PushNotificationRegistrationServiceProvidesAdapter(module));
    map.put("com.mixpanel.android.mpmetrics.MixpanelAPI", new MixpanelAPIProvidesAdapter(module));
    map.put("com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper", new MixpanelPeopleLocalStorageWrapperProvidesAdapter(module));
    map.put("com.melnovex.android.reader.reporting.MixpanelSubscriber", new MixpanelSubscriberProvidesAdapter(module));
    // ApiLoginService is bound to UserLoginServiceProvidesAdapter, and UserAccountService below to
    // UserLoginServiceProvidesAdapter2. The two adapters call different overloads of
    // CoreModule.userLoginService, which Java tells apart by their argument lists.
    map.put("com.melnovex.android.reader.useraccount.useraccount.ApiLoginService", new UserLoginServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService", new UserLogoutServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.ApiCreateUserAccountService", new ApiCreateUserAccountServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", new UserLoginServiceProvidesAdapter2(module));
    map.put("com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService", new RequestMagazineApiPurchasesServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService", new RegisterMagazineApiPurchaseServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", new RequestSubscriptionAccessServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.ApiPasswordChangeService", new UserPasswordChangeServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService", new SignatureGeneratorServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer", new UserSessionSerializerProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer", new UserLoginCredentialsSerializerProvidesAdapter(module));
    // The executor is keyed by its own type, so only dependents asking for
    // UserAccountServicesThreadPoolExecutor exactly share this single pool.
    map.put("com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor", new UserAccountServicesSerialExecutorProvidesAdapter(module));
    map.put("com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService", new SyncMagazineApiPurchasesServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", new LibraryPublicationIssuePathFactoryProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.appinfo.AppInfoService", new AppInfoServiceProvidesAdapter(module));
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class AppInfoServiceProvidesAdapter extends Binding<AppInfoService> implements Provider<AppInfoService> {
    /**
     * Module instance whose appInfoService method builds the value; every adapter holds the same
     * instance handed to getBindings.
     */
    private final CoreModule module;
    /**
     * Stays null until attach runs and get dereferences it, so calling get before the linker has
     * attached this adapter throws NullPointerException.
     */
    private Binding<Context> context;

    public AppInfoServiceProvidesAdapter(CoreModule module) {
      // The arguments are the provide key, no members key, the singleton flag matching @Singleton
      // on the provider, and a label naming the method that needs these dependencies, used when a
      // dependency cannot be resolved.
      super("com.melnovex.android.reader.util.appinfo.AppInfoService", null, true, "com.melnovex.android.reader.module.CoreModule.appInfoService()");
      this.module = module;
      // Marks the binding as non-library, in line with the module-wide false library flag.
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The key of a qualified type is the qualifier annotation, then a slash, then the type:
      // @ForApplication Context becomes
      // "@com.melnovex.android.reader.module.ForApplication()/android.content.Context". A Context
      // bound without the qualifier has a different key and would not match.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * Adds only provision dependencies. The injectMembersBindings set stays untouched because the
     * value is built by a method call, not by field injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * MixpanelAPIProvidesAdapter requests this binding, so the first request for MixpanelAPI
     * builds the AppInfoService before the API.
     */
    @Override public AppInfoService get() {
      return module.appInfoService(context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class LibraryPublicationIssuePathFactoryProvidesAdapter extends Binding<LibraryPublicationIssuePathFactory> implements Provider<LibraryPublicationIssuePathFactory> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<PathFactory> pathFactory;

    public LibraryPublicationIssuePathFactoryProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", null, true, "com.melnovex.android.reader.module.CoreModule.libraryPublicationIssuePathFactory()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * PathFactory is requested by its plain type key, which getBindings maps to
     * PathFactoryProvidesAdapter, so this factory receives the same singleton PathFactory as any
     * other dependent.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * Both bindings must be reported so graph validation sees every edge from this factory to what
     * it needs.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(pathFactory);
    }

    @Override public LibraryPublicationIssuePathFactory get() {
      // Java evaluates the arguments left to right, Context then PathFactory, matching
      // CoreModule.libraryPublicationIssuePathFactory's parameter order; that method turns the
      // Context into the files-directory path.
      return module.libraryPublicationIssuePathFactory(context.get(), pathFactory.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class SyncMagazineApiPurchasesServiceProvidesAdapter extends Binding<SyncMagazineApiPurchasesService> implements Provider<SyncMagazineApiPurchasesService> {
    private final CoreModule module;
    private Binding<Bus> bus;
    private Binding<UserAccountService> userAccountService;
    private Binding<RequestMagazineApiPurchasesService> requestMagazineApiPurchasesService;
    private Binding<RequestSubscriptionAccessService> requestSubscriptionAccessService;
    private Binding<Context> context;

    /**
     * Keyed by the type alone; the same type also has a "members/" key in INJECTS, which is used
     * only when an existing instance needs its fields filled.
     */
    public SyncMagazineApiPurchasesServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService", null, true, "com.melnovex.android.reader.module.CoreModule.syncMagazineApiPurchasesService()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Several of these five bindings have their own dependencies. UserAccountService alone pulls
     * in both serializers and the login, logout, password-change and account-creation services,
     * and RequestSubscriptionAccessService pulls in the single-thread executor. The first get here
     * can therefore build a large part of the graph.
     */
    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CoreModule.class, getClass().getClassLoader());
      userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", CoreModule.class, getClass().getClassLoader());
      requestMagazineApiPurchasesService = (Binding<RequestMagazineApiPurchasesService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService", CoreModule.class, getClass().getClassLoader());
      requestSubscriptionAccessService = (Binding<RequestSubscriptionAccessService>) linker.requestBinding("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * The order of the adds does not matter to the linker; the set lets validation confirm that
     * each dependency is bound and detect cycles.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(userAccountService);
      getBindings.add(requestMagazineApiPurchasesService);
      getBindings.add(requestSubscriptionAccessService);
      getBindings.add(context);
    }

    @Override public SyncMagazineApiPurchasesService get() {
      // Arguments are resolved left to right, so the Bus exists before the account service and
      // both purchase services are created.
      return module.syncMagazineApiPurchasesService(bus.get(), userAccountService.get(), requestMagazineApiPurchasesService.get(), requestSubscriptionAccessService.get(), context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserAccountServicesSerialExecutorProvidesAdapter extends Binding<UserAccountServicesThreadPoolExecutor> implements Provider<UserAccountServicesThreadPoolExecutor> {
    private final CoreModule module;

    /**
     * No attach or getDependencies override: the provider method takes no parameters, so the
     * inherited versions, which request and report nothing, are enough.
     */
    public UserAccountServicesSerialExecutorProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor", null, true, "com.melnovex.android.reader.module.CoreModule.userAccountServicesSerialExecutor()");
      this.module = module;
      setLibrary(false);
    }

    @Override public UserAccountServicesThreadPoolExecutor get() {
      // As a singleton binding, every dependent asking for this type, including
      // RequestSubscriptionAccessService, shares the one pool built by
      // CoreModule.userAccountServicesSerialExecutor.
      return module.userAccountServicesSerialExecutor();
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserLoginCredentialsSerializerProvidesAdapter extends Binding<UserLoginCredentialsSerializer> implements Provider<UserLoginCredentialsSerializer> {
    private final CoreModule module;
    private Binding<Context> context;

    public UserLoginCredentialsSerializerProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer", null, true, "com.melnovex.android.reader.module.CoreModule.userLoginCredentialsSerializer()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Needs only the application Context. ApiPasswordChangeService and UserAccountService both
      // request this key, so they share one serializer.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * The serializer is built from the Context alone, so it depends on no other service in this
     * module.
     */
    @Override public UserLoginCredentialsSerializer get() {
      return module.userLoginCredentialsSerializer(context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserSessionSerializerProvidesAdapter extends Binding<UserSessionSerializer> implements Provider<UserSessionSerializer> {
    private final CoreModule module;
    private Binding<Context> context;

    public UserSessionSerializerProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer", null, true, "com.melnovex.android.reader.module.CoreModule.userSessionSerializer()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // ApiLogoutService and UserAccountService both request this key and so receive the same
      // session serializer.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * Like the credentials serializer, this is a leaf built from the Context only.
     */
    @Override public UserSessionSerializer get() {
      return module.userSessionSerializer(context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class SignatureGeneratorServiceProvidesAdapter extends Binding<SignatureGeneratorService> implements Provider<SignatureGeneratorService> {
    private final CoreModule module;

    /**
     * Keyed by type with no qualifier, so any dependent requesting SignatureGeneratorService gets
     * this singleton.
     */
    public SignatureGeneratorServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService", null, true, "com.melnovex.android.reader.module.CoreModule.signatureGeneratorService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public SignatureGeneratorService get() {
      // No dependencies. RegisterMagazineApiPurchaseServiceProvidesAdapter is the only adapter
      // here that requests this key.
      return module.signatureGeneratorService();
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserPasswordChangeServiceProvidesAdapter extends Binding<ApiPasswordChangeService> implements Provider<ApiPasswordChangeService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    private Binding<UserLoginCredentialsSerializer> userLoginCredentialsSerializer;

    public UserPasswordChangeServiceProvidesAdapter(CoreModule module) {
      // The provide key is ApiPasswordChangeService while the label names
      // userPasswordChangeService(); only the key decides which requests this adapter satisfies.
      super("com.melnovex.android.reader.useraccount.useraccount.ApiPasswordChangeService", null, true, "com.melnovex.android.reader.module.CoreModule.userPasswordChangeService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // HttpClient is requested by its plain type key but has no entry in this module's
      // getBindings, so linking succeeds only if another module in the graph binds it. The same
      // holds for every adapter here that needs an HttpClient.
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      userLoginCredentialsSerializer = (Binding<UserLoginCredentialsSerializer>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * All three dependencies are reported, including the credentials serializer, which makes this
     * adapter depend on UserLoginCredentialsSerializerProvidesAdapter.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(userLoginCredentialsSerializer);
    }

    @Override public ApiPasswordChangeService get() {
      // CoreModule uses the Context here only to read the API URL, so a null or empty
      // https_magazine_api_url resource makes this get throw IllegalArgumentException.
      return module.userPasswordChangeService(httpClient.get(), context.get(), userLoginCredentialsSerializer.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class RequestSubscriptionAccessServiceProvidesAdapter extends Binding<RequestSubscriptionAccessService> implements Provider<RequestSubscriptionAccessService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    /**
     * The field name differs from the type; only the key string passed to requestBinding decides
     * which binding is linked.
     */
    private Binding<UserAccountServicesThreadPoolExecutor> userAccountServicesExecutor;

    public RequestSubscriptionAccessServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService", null, true, "com.melnovex.android.reader.module.CoreModule.requestSubscriptionAccessService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      // Links to UserAccountServicesSerialExecutorProvidesAdapter, whose provider takes no
      // parameters, so this chain ends there.
      userAccountServicesExecutor = (Binding<UserAccountServicesThreadPoolExecutor>) linker.requestBinding("com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(userAccountServicesExecutor);
    }

    @Override public RequestSubscriptionAccessService get() {
      // CoreModule passes the executor straight to RequestSubscriptionAccessService, together with
      // the URL read from the Context rather than the Context itself.
      return module.requestSubscriptionAccessService(httpClient.get(), context.get(), userAccountServicesExecutor.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class RegisterMagazineApiPurchaseServiceProvidesAdapter extends Binding<RegisterMagazineApiPurchaseService> implements Provider<RegisterMagazineApiPurchaseService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    private Binding<SignatureGeneratorService> signatureGeneratorService;

    /**
     * Same singleton and non-library settings as every other adapter in this module.
     */
    public RegisterMagazineApiPurchaseServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService", null, true, "com.melnovex.android.reader.module.CoreModule.registerMagazineApiPurchaseService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      // This key links to SignatureGeneratorServiceProvidesAdapter.
      signatureGeneratorService = (Binding<SignatureGeneratorService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(signatureGeneratorService);
    }

    @Override public RegisterMagazineApiPurchaseService get() {
      // The signature generator is fetched last; as a dependency-free singleton it is created on
      // this first call if nothing else has requested it.
      return module.registerMagazineApiPurchaseService(httpClient.get(), context.get(), signatureGeneratorService.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class RequestMagazineApiPurchasesServiceProvidesAdapter extends Binding<RequestMagazineApiPurchasesService> implements Provider<RequestMagazineApiPurchasesService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Bus> bus;
    private Binding<Context> context;

    public RequestMagazineApiPurchasesServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService", null, true, "com.melnovex.android.reader.module.CoreModule.requestMagazineApiPurchasesService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      // The Bus key resolves to ProvideBusProvidesAdapter, so this service receives the same Bus
      // instance as the login and sync services.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(bus);
      getBindings.add(context);
    }

    @Override public RequestMagazineApiPurchasesService get() {
      // Arguments follow the provider's order, HttpClient, Bus, then Context, although the
      // service's constructor receives the URL read from that Context in place of the Context.
      return module.requestMagazineApiPurchasesService(httpClient.get(), bus.get(), context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserLoginServiceProvidesAdapter2 extends Binding<UserAccountService> implements Provider<UserAccountService> {
    private final CoreModule module;
    private Binding<UserLoginCredentialsSerializer> userLoginCredentialsSerializer;
    private Binding<UserSessionSerializer> userSessionSerializer;
    private Binding<ApiLoginService> apiLoginService;
    private Binding<ApiLogoutService> apiLogoutService;
    private Binding<ApiPasswordChangeService> apiPasswordChangeService;
    private Binding<ApiCreateUserAccountService> apiCreateUserAccountService;
    private Binding<Context> context;

    public UserLoginServiceProvidesAdapter2(CoreModule module) {
      // The label names userLoginService(), the same label ApiLoginService's adapter uses, because
      // both provider methods share that name; an error citing it may refer to either overload.
      super("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", null, true, "com.melnovex.android.reader.module.CoreModule.userLoginService()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Requests seven bindings. ApiLoginService in turn needs MixpanelPeopleLocalStorageWrapper and
     * so MixpanelAPI, so building the account service also builds MixpanelAPI through its factory.
     */
    @Override public void attach(Linker linker) {
      userLoginCredentialsSerializer = (Binding<UserLoginCredentialsSerializer>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer", CoreModule.class, getClass().getClassLoader());
      userSessionSerializer = (Binding<UserSessionSerializer>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer", CoreModule.class, getClass().getClassLoader());
      apiLoginService = (Binding<ApiLoginService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.ApiLoginService", CoreModule.class, getClass().getClassLoader());
      apiLogoutService = (Binding<ApiLogoutService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService", CoreModule.class, getClass().getClassLoader());
      apiPasswordChangeService = (Binding<ApiPasswordChangeService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.ApiPasswordChangeService", CoreModule.class, getClass().getClassLoader());
      apiCreateUserAccountService = (Binding<ApiCreateUserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.ApiCreateUserAccountService", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * Reporting all seven lets validation see that UserAccountService sits above the login,
     * logout, password-change and creation services in the graph.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userLoginCredentialsSerializer);
      getBindings.add(userSessionSerializer);
      getBindings.add(apiLoginService);
      getBindings.add(apiLogoutService);
      getBindings.add(apiPasswordChangeService);
      getBindings.add(apiCreateUserAccountService);
      getBindings.add(context);
    }

    @Override public UserAccountService get() {
      // Calls the seven-argument userLoginService overload, which returns UserAccountService. The
      // argument count differs from the four-argument overload, so a mismatched argument list
      // fails to compile instead of calling the wrong method.
      return module.userLoginService(userLoginCredentialsSerializer.get(), userSessionSerializer.get(), apiLoginService.get(), apiLogoutService.get(), apiPasswordChangeService.get(), apiCreateUserAccountService.get(), context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class ApiCreateUserAccountServiceProvidesAdapter extends Binding<ApiCreateUserAccountService> implements Provider<ApiCreateUserAccountService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;

    public ApiCreateUserAccountServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.useraccount.ApiCreateUserAccountService", null, true, "com.melnovex.android.reader.module.CoreModule.apiCreateUserAccountService()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Needs only HttpClient and the Context the API URL is read from.
     */
    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
    }

    @Override public ApiCreateUserAccountService get() {
      // No serializer or Bus is involved; the service receives just the client and the base URL.
      return module.apiCreateUserAccountService(httpClient.get(), context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserLogoutServiceProvidesAdapter extends Binding<ApiLogoutService> implements Provider<ApiLogoutService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    private Binding<UserSessionSerializer> userSessionSerializer;

    public UserLogoutServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService", null, true, "com.melnovex.android.reader.module.CoreModule.userLogoutService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      // Shares the session serializer with UserAccountService through the same key.
      userSessionSerializer = (Binding<UserSessionSerializer>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(userSessionSerializer);
    }

    @Override public ApiLogoutService get() {
      // As with the other HTTP services, the Context here becomes the base URL inside CoreModule.
      return module.userLogoutService(httpClient.get(), context.get(), userSessionSerializer.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class UserLoginServiceProvidesAdapter extends Binding<ApiLoginService> implements Provider<ApiLoginService> {
    private final CoreModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    private Binding<MixpanelPeopleLocalStorageWrapper> mixpanelPeople;
    private Binding<Bus> bus;

    public UserLoginServiceProvidesAdapter(CoreModule module) {
      // The provide key is ApiLoginService even though the class name and label say
      // userLoginService.
      super("com.melnovex.android.reader.useraccount.useraccount.ApiLoginService", null, true, "com.melnovex.android.reader.module.CoreModule.userLoginService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", CoreModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      // The Mixpanel people wrapper depends on MixpanelAPI, so the first get here builds
      // MixpanelAPI if nothing has built it yet.
      mixpanelPeople = (Binding<MixpanelPeopleLocalStorageWrapper>) linker.requestBinding("com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper", CoreModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(mixpanelPeople);
      getBindings.add(bus);
    }

    @Override public ApiLoginService get() {
      // Calls the four-argument userLoginService overload, which returns ApiLoginService.
      return module.userLoginService(httpClient.get(), context.get(), mixpanelPeople.get(), bus.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class MixpanelSubscriberProvidesAdapter extends Binding<MixpanelSubscriber> implements Provider<MixpanelSubscriber> {
    private final CoreModule module;
    private Binding<MixpanelAPI> mixpanelAPI;
    private Binding<MixpanelPeopleLocalStorageWrapper> mixpanelPeopleLocalStorageWrapper;

    public MixpanelSubscriberProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.reporting.MixpanelSubscriber", null, true, "com.melnovex.android.reader.module.CoreModule.mixpanelSubscriber()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // MixpanelSubscriber and MixpanelPeopleLocalStorageWrapper both request MixpanelAPI, so the
      // subscriber's API and the wrapper's People object come from the same singleton.
      mixpanelAPI = (Binding<MixpanelAPI>) linker.requestBinding("com.mixpanel.android.mpmetrics.MixpanelAPI", CoreModule.class, getClass().getClassLoader());
      mixpanelPeopleLocalStorageWrapper = (Binding<MixpanelPeopleLocalStorageWrapper>) linker.requestBinding("com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mixpanelAPI);
      getBindings.add(mixpanelPeopleLocalStorageWrapper);
    }

    @Override public MixpanelSubscriber get() {
      // Because MixpanelSubscriber also has a members key in INJECTS, an existing instance can
      // have its fields injected; this path instead builds it through CoreModule.
      return module.mixpanelSubscriber(mixpanelAPI.get(), mixpanelPeopleLocalStorageWrapper.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class MixpanelPeopleLocalStorageWrapperProvidesAdapter extends Binding<MixpanelPeopleLocalStorageWrapper> implements Provider<MixpanelPeopleLocalStorageWrapper> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<MixpanelAPI> mixpanelAPI;

    public MixpanelPeopleLocalStorageWrapperProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper", null, true, "com.melnovex.android.reader.module.CoreModule.mixpanelPeopleLocalStorageWrapper()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The wrapper needs the qualified application Context as well as MixpanelAPI; the same
      // Context key is used throughout this module.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      mixpanelAPI = (Binding<MixpanelAPI>) linker.requestBinding("com.mixpanel.android.mpmetrics.MixpanelAPI", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(mixpanelAPI);
    }

    @Override public MixpanelPeopleLocalStorageWrapper get() {
      // CoreModule calls getPeople on the MixpanelAPI before constructing the wrapper, so the
      // wrapper is tied to this graph's single MixpanelAPI.
      return module.mixpanelPeopleLocalStorageWrapper(context.get(), mixpanelAPI.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class MixpanelAPIProvidesAdapter extends Binding<MixpanelAPI> implements Provider<MixpanelAPI> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<DetectADMService> detectADMService;
    private Binding<AppInfoService> appInfoService;

    public MixpanelAPIProvidesAdapter(CoreModule module) {
      super("com.mixpanel.android.mpmetrics.MixpanelAPI", null, true, "com.melnovex.android.reader.module.CoreModule.mixpanelAPI()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * DetectADMService is requested here and again by the push-notification adapter; both get the
     * singleton from DetectADMServiceProvidesAdapter.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      detectADMService = (Binding<DetectADMService>) linker.requestBinding("com.melnovex.android.reader.util.DetectADMService", CoreModule.class, getClass().getClassLoader());
      appInfoService = (Binding<AppInfoService>) linker.requestBinding("com.melnovex.android.reader.util.appinfo.AppInfoService", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * These edges make MixpanelAPI depend on AppInfoService and DetectADMService, so both leaves
     * are built before the API.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(detectADMService);
      getBindings.add(appInfoService);
    }

    @Override public MixpanelAPI get() {
      // The API comes from MixpanelApiFactory inside CoreModule rather than from a constructor,
      // and as a singleton it is created only on the first request.
      return module.mixpanelAPI(context.get(), detectADMService.get(), appInfoService.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class PushNotificationRegistrationServiceProvidesAdapter extends Binding<PushNotificationRegistrationService> implements Provider<PushNotificationRegistrationService> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<MixpanelAPI> mixpanelAPI;
    private Binding<DetectADMService> detectADMService;

    public PushNotificationRegistrationServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.PushNotificationRegistrationService", null, true, "com.melnovex.android.reader.module.CoreModule.pushNotificationRegistrationService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
      // Requests the shared MixpanelAPI, which both push-registration implementations receive.
      mixpanelAPI = (Binding<MixpanelAPI>) linker.requestBinding("com.mixpanel.android.mpmetrics.MixpanelAPI", CoreModule.class, getClass().getClassLoader());
      detectADMService = (Binding<DetectADMService>) linker.requestBinding("com.melnovex.android.reader.util.DetectADMService", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(mixpanelAPI);
      getBindings.add(detectADMService);
    }

    @Override public PushNotificationRegistrationService get() {
      // The concrete type returned depends on whether DetectADMService reports Amazon Device
      // Messaging as available at the first request; as a singleton, that choice then holds for
      // the rest of the graph's life.
      return module.pushNotificationRegistrationService(context.get(), mixpanelAPI.get(), detectADMService.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class DetectADMServiceProvidesAdapter extends Binding<DetectADMService> implements Provider<DetectADMService> {
    private final CoreModule module;

    public DetectADMServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.DetectADMService", null, true, "com.melnovex.android.reader.module.CoreModule.detectADMService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public DetectADMService get() {
      // No dependencies. MixpanelAPI and push registration both depend on this binding.
      return module.detectADMService();
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class PathFactoryProvidesAdapter extends Binding<PathFactory> implements Provider<PathFactory> {
    private final CoreModule module;

    public PathFactoryProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.PathFactory", null, true, "com.melnovex.android.reader.module.CoreModule.pathFactory()");
      this.module = module;
      setLibrary(false);
    }

    @Override public PathFactory get() {
      // A parameterless leaf; LibraryPublicationIssuePathFactory receives this instance through
      // its PathFactory key.
      return module.pathFactory();
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class ProvideCheckInternetConnectivityServiceProvidesAdapter extends Binding<CheckInternetConnectivityService> implements Provider<CheckInternetConnectivityService> {
    private final CoreModule module;
    private Binding<Context> context;

    public ProvideCheckInternetConnectivityServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.CheckInternetConnectivityService", null, true, "com.melnovex.android.reader.module.CoreModule.provideCheckInternetConnectivityService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The only dependency is the qualified application Context; no other adapter in this module
      // requests this service's key.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public CheckInternetConnectivityService get() {
      // The service is built from the Context alone, and the singleton flag keeps one instance per
      // graph.
      return module.provideCheckInternetConnectivityService(context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class ProvideLoadJsonObjectFromFilePathServiceProvidesAdapter extends Binding<LoadJsonObjectFromFilePathService> implements Provider<LoadJsonObjectFromFilePathService> {
    private final CoreModule module;

    public ProvideLoadJsonObjectFromFilePathServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService", null, true, "com.melnovex.android.reader.module.CoreModule.provideLoadJsonObjectFromFilePathService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public LoadJsonObjectFromFilePathService get() {
      // Neither the provider nor this adapter takes any input, so the inherited attach and
      // getDependencies suffice.
      return module.provideLoadJsonObjectFromFilePathService();
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class AmazonSNSRegestrationServiceProvidesAdapter extends Binding<AmazonSNSRegestrationService> implements Provider<AmazonSNSRegestrationService> {
    private final CoreModule module;
    private Binding<Context> context;

    public AmazonSNSRegestrationServiceProvidesAdapter(CoreModule module) {
      super("com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService", null, true, "com.melnovex.android.reader.module.CoreModule.amazonSNSRegestrationService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requested only by this adapter's own provider parameter; no other adapter here asks for
      // AmazonSNSRegestrationService by key.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public AmazonSNSRegestrationService get() {
      // This instance is separate from the AmazonSNSRegestrationService that CoreModule constructs
      // directly when it chooses Amazon push registration, because that path calls the constructor
      // instead of requesting this key.
      return module.amazonSNSRegestrationService(context.get());
    }
  }

  /**
   * The scoping, user required bindings, and their factories for each {@code @Provides} method.
   */
  public static final class ProvideBusProvidesAdapter extends Binding<Bus> implements Provider<Bus> {
    private final CoreModule module;

    public ProvideBusProvidesAdapter(CoreModule module) {
      super("com.squareup.otto.Bus", null, true, "com.melnovex.android.reader.module.CoreModule.provideBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      // A leaf with no dependencies; the Bus it returns is shared by ApiLoginService,
      // RequestMagazineApiPurchasesService and SyncMagazineApiPurchasesService.
      return module.provideBus();
    }
  }
}
