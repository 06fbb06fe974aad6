/*
 * Registers each provider method of LibraryModule with a Dagger 1 object graph by wrapping it in a
 * Binding that the graph's Linker can resolve and call. getBindings puts one adapter per provided
 * type into a map keyed by that type's fully qualified name, and every adapter shares the single
 * module instance passed in. Adapters whose module method takes arguments request one Binding per
 * argument in attach, report them in getDependencies so the graph can be checked, and call get on
 * them in parameter order to build the object. attach must therefore run before get. Every adapter
 * passes true as the singleton flag, so the linker builds each object once per graph and hands the
 * same instance to all consumers.
 */
package com.melnovex.android.reader.module;

import android.content.Context;

import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.DownloadImageService;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor;
import com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.branded.tunnel.Tunnel;
import com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.melnovex.android.reader.view.library.nativelibrary.util.MyLibraryIssueListFilterService;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService;
import com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService;
import com.melnovex.android.reader.view.library.services.json.LibraryJsonParsingService;
import com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService;
import com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

public final class LibraryModule$$ModuleAdapter extends ModuleAdapter<LibraryModule> {
  /**
   * Members-injection keys, each a class name with the "members/" prefix. The seventeen entries
   * match the seventeen classes in the module's injects list, so the graph accepts inject calls on
   * instances of these classes. A type such as Tunnel has both an entry here and a provider key in
   * getBindings; these are separate keys with separate roles.
   */
  private static final String[] INJECTS = { "members/com.melnovex.android.reader.view.library.SingleIssueLauncherFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment", "members/com.melnovex.android.reader.useraccount.useraccount.UserAccountService", "members/com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.ResumeDownloadButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.BuyButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction", "members/com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService", "members/com.melnovex.android.reader.view.library.nativelibrary.RestrictedButtonAction", "members/com.melnovex.android.reader.view.library.nativelibrary.ViewButtonAction", "members/com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", "members/com.melnovex.android.reader.view.library.branded.tunnel.Tunnel", "members/com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment", "members/com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService", "members/com.melnovex.android.reader.view.webview.SettingsWebViewActivity", "members/com.melnovex.android.reader.view.library.nativelibrary.PreviewDialogFragment" };
  /**
   * The module requests no static field injection for any class.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  /**
   * No other modules are included. Any key this module needs but does not bind, such as Bus,
   * PathFactory or the qualified Context, must be bound by another module in the same graph or
   * resolved by the linker another way.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public LibraryModule$$ModuleAdapter() {
    // The boolean arguments are overrides false, complete false and library false. complete false
    // matches the annotation and allows the adapters below to request keys this module never puts
    // in its map.
    super(LibraryModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Creates a LibraryModule with its no-argument constructor for the graph to use when it is not
   * handed an instance. LibraryModule declares no fields, so this constructor is its only setup.
   */
  @Override public LibraryModule newModule() {
    return new LibraryModule();
  }

  /**
   * Nineteen entries, one for each provider method. The string keys must match, character for
   * character, the keys that attach methods pass to requestBinding. If a provided type is renamed
   * or moved, its key here and every request for it must change together. Map.put replaces an
   * earlier entry, so a duplicated key would leave only the last adapter.
   */
  @Override public void getBindings(Map<String, Binding<?>> map, LibraryModule module) {
    map.put("org.apache.http.client.HttpClient", new ProvideHttpClientProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.IssueMetaDataService", new IssueMetadataServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService", new LibrarySubscriptionParsingServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.services.LoadLibraryService", new ProvideLoadLibraryServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService", new ProvideLoadLibraryFromDiskServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService", new ProvideRangedDownloadServiceProvidesAdapter(module));
    // The key follows the method's return type, LookupBundleUrlService, not the method or adapter
    // name.
    map.put("com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService", new ProvideMagazineApiClientSerivceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.DownloadImageService", new ImageServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService", new JavascriptEventInjectorServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.branded.tunnel.Tunnel", new ProvideTunnelProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", new LibraryPublicationIssueServicesProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor", new BundleDownloadThreadPoolProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor", new BundleUnzippingThreadPoolProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder", new AnimatorSetBuilderProvidesAdapter(module));
    // The two presenter keys get separate adapters. The two module methods build the same
    // implementation class, but the graph still keeps two distinct singleton instances.
    map.put("com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter", new LibraryAdapterPresenterProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter", new MyLibraryAdapterPresenterProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.nativelibrary.util.MyLibraryIssueListFilterService", new MyLibraryIssueListFilterServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService", new LibraryDataServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter", new DownloadProgressUpdatePresenterProvidesAdapter(module));
  }

  /**
   * Has no attach or getDependencies override because downloadProgressUpdatePresenter takes no
   * arguments, so there is nothing to request or report.
   */
  public static final class DownloadProgressUpdatePresenterProvidesAdapter extends Binding<DownloadProgressUpdatePresenter> implements Provider<DownloadProgressUpdatePresenter> {
    private final LibraryModule module;

    public DownloadProgressUpdatePresenterProvidesAdapter(LibraryModule module) {
      // The arguments are the provide key, no members key, the singleton flag, and the method
      // signature that the linker shows as requiredBy in error messages.
      super("com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter", null, true, "com.melnovex.android.reader.module.LibraryModule.downloadProgressUpdatePresenter()");
      this.module = module;
      // Marks this binding as not coming from a library module, in line with the false library
      // flag the module adapter passes for the whole module.
      setLibrary(false);
    }

    @Override public DownloadProgressUpdatePresenter get() {
      // The linker wraps singleton bindings in a cache, so this module call runs at most once per
      // graph. Later requests get that first instance.
      return module.downloadProgressUpdatePresenter();
    }
  }

  /**
   * Two of the three inputs, LoadLibraryService and the filter service, are bound in this same
   * map. Bus must come from elsewhere.
   */
  public static final class LibraryDataServiceProvidesAdapter extends Binding<LibraryDataService> implements Provider<LibraryDataService> {
    private final LibraryModule module;
    /**
     * The three Binding fields stay null until attach sets them. Calling get on an unattached
     * adapter fails with a NullPointerException.
     */
    private Binding<Bus> bus;
    private Binding<LoadLibraryService> loadLibraryService;
    private Binding<MyLibraryIssueListFilterService> myLibraryIssueListFilterService;

    public LibraryDataServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService", null, true, "com.melnovex.android.reader.module.LibraryModule.libraryDataService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // requestBinding finds or queues each key. LibraryModule.class is the requiredBy shown in
      // linker errors, and this class's loader is used to find bindings not yet known to the
      // linker.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryModule.class, getClass().getClassLoader());
      loadLibraryService = (Binding<LoadLibraryService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LoadLibraryService", LibraryModule.class, getClass().getClassLoader());
      myLibraryIssueListFilterService = (Binding<MyLibraryIssueListFilterService>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.util.MyLibraryIssueListFilterService", LibraryModule.class, getClass().getClassLoader());
    }

    /**
     * Only provision dependencies are added. The members-injection set is left untouched because
     * the result is built from constructor arguments, and no fields are injected into it
     * afterwards.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(loadLibraryService);
      getBindings.add(myLibraryIssueListFilterService);
    }

    @Override public LibraryDataService get() {
      // Each get returns that key's graph-wide singleton. For example, the LoadLibraryService
      // passed here is the same instance any other consumer of that key receives.
      return module.libraryDataService(bus.get(), loadLibraryService.get(), myLibraryIssueListFilterService.get());
    }
  }

  /**
   * Wraps the no-argument myLibraryIssueListFilterService, whose single instance is then shared
   * through the LibraryDataService adapter above.
   */
  public static final class MyLibraryIssueListFilterServiceProvidesAdapter extends Binding<MyLibraryIssueListFilterService> implements Provider<MyLibraryIssueListFilterService> {
    private final LibraryModule module;

    public MyLibraryIssueListFilterServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.nativelibrary.util.MyLibraryIssueListFilterService", null, true, "com.melnovex.android.reader.module.LibraryModule.myLibraryIssueListFilterService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public MyLibraryIssueListFilterService get() {
      return module.myLibraryIssueListFilterService();
    }
  }

  /**
   * Of the four inputs, AnimatorSetBuilder and LibraryPublicationIssueServices are bound in this
   * module. Building the latter pulls in most of the module's other bindings, including the HTTP
   * client and both executors.
   */
  public static final class MyLibraryAdapterPresenterProvidesAdapter extends Binding<MyLibraryAdapterPresenter> implements Provider<MyLibraryAdapterPresenter> {
    private final LibraryModule module;
    private Binding<AnimatorSetBuilder> animatorSetBuilder;
    private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
    private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
    private Binding<Bus> bus;

    public MyLibraryAdapterPresenterProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter", null, true, "com.melnovex.android.reader.module.LibraryModule.myLibraryAdapterPresenter()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      animatorSetBuilder = (Binding<AnimatorSetBuilder>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder", LibraryModule.class, getClass().getClassLoader());
      // CheckInternetConnectivityService is not in this module's map, so the linker must supply it
      // from outside the module.
      checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", LibraryModule.class, getClass().getClassLoader());
      libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", LibraryModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(animatorSetBuilder);
      getBindings.add(checkInternetConnectivityService);
      getBindings.add(libraryPublicationIssueServices);
      getBindings.add(bus);
    }

    @Override public MyLibraryAdapterPresenter get() {
      // The argument order must match the myLibraryAdapterPresenter parameter list: animator
      // builder, connectivity check, issue services, then bus.
      return module.myLibraryAdapterPresenter(animatorSetBuilder.get(), checkInternetConnectivityService.get(), libraryPublicationIssueServices.get(), bus.get());
    }
  }

  /**
   * Requests the same four keys in the same order as the MyLibraryAdapterPresenter adapter. The
   * two differ only in provide key and in the module method they call.
   */
  public static final class LibraryAdapterPresenterProvidesAdapter extends Binding<LibraryAdapterPresenter> implements Provider<LibraryAdapterPresenter> {
    private final LibraryModule module;
    private Binding<AnimatorSetBuilder> animatorSetBuilder;
    private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
    private Binding<LibraryPublicationIssueServices> libraryPublicationIssueServices;
    private Binding<Bus> bus;

    public LibraryAdapterPresenterProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter", null, true, "com.melnovex.android.reader.module.LibraryModule.libraryAdapterPresenter()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      animatorSetBuilder = (Binding<AnimatorSetBuilder>) linker.requestBinding("com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder", LibraryModule.class, getClass().getClassLoader());
      checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", LibraryModule.class, getClass().getClassLoader());
      libraryPublicationIssueServices = (Binding<LibraryPublicationIssueServices>) linker.requestBinding("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", LibraryModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(animatorSetBuilder);
      getBindings.add(checkInternetConnectivityService);
      getBindings.add(libraryPublicationIssueServices);
      getBindings.add(bus);
    }

    @Override public LibraryAdapterPresenter get() {
      // Gets the shared AnimatorSetBuilder and LibraryPublicationIssueServices instances, the same
      // ones the other presenter receives.
      return module.libraryAdapterPresenter(animatorSetBuilder.get(), checkInternetConnectivityService.get(), libraryPublicationIssueServices.get(), bus.get());
    }
  }

  /**
   * Has no dependencies. Its single instance is passed to both presenter adapters.
   */
  public static final class AnimatorSetBuilderProvidesAdapter extends Binding<AnimatorSetBuilder> implements Provider<AnimatorSetBuilder> {
    private final LibraryModule module;

    public AnimatorSetBuilderProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder", null, true, "com.melnovex.android.reader.module.LibraryModule.animatorSetBuilder()");
      this.module = module;
      setLibrary(false);
    }

    @Override public AnimatorSetBuilder get() {
      return module.animatorSetBuilder();
    }
  }

  /**
   * No inputs. Being a singleton, the one unzipping executor is shared by every holder of
   * LibraryPublicationIssueServices.
   */
  public static final class BundleUnzippingThreadPoolProvidesAdapter extends Binding<BundleUnzippingThreadPoolExecutor> implements Provider<BundleUnzippingThreadPoolExecutor> {
    private final LibraryModule module;

    public BundleUnzippingThreadPoolProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor", null, true, "com.melnovex.android.reader.module.LibraryModule.bundleUnzippingThreadPool()");
      this.module = module;
      setLibrary(false);
    }

    @Override public BundleUnzippingThreadPoolExecutor get() {
      return module.bundleUnzippingThreadPool();
    }
  }

  /**
   * No inputs. Being a singleton, the one download executor is shared by every holder of
   * LibraryPublicationIssueServices.
   */
  public static final class BundleDownloadThreadPoolProvidesAdapter extends Binding<BundleDownloadThreadPoolExecutor> implements Provider<BundleDownloadThreadPoolExecutor> {
    private final LibraryModule module;

    public BundleDownloadThreadPoolProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor", null, true, "com.melnovex.android.reader.module.LibraryModule.bundleDownloadThreadPool()");
      this.module = module;
      setLibrary(false);
    }

    @Override public BundleDownloadThreadPoolExecutor get() {
      return module.bundleDownloadThreadPool();
    }
  }

  /**
   * Takes eleven inputs, the most of any adapter here, and sits at the centre of the download
   * path. Seven of them are bound in this module: LookupBundleUrlService, IssueMetaDataService,
   * RangedDownloadService, DownloadImageService and both executors. The rest must resolve from
   * elsewhere.
   */
  public static final class LibraryPublicationIssueServicesProvidesAdapter extends Binding<LibraryPublicationIssueServices> implements Provider<LibraryPublicationIssueServices> {
    private final LibraryModule module;
    /**
     * Holds the binding for the qualified application Context. The module method uses it only to
     * read a string resource.
     */
    private Binding<Context> context;
    private Binding<Bus> bus;
    private Binding<LookupBundleUrlService> lookupBundleUrlService;
    private Binding<IssueMetaDataService> issueMetaDataService;
    private Binding<RangedDownloadService> rangedDownloadService;
    private Binding<LibraryPublicationIssuePathFactory> libraryPublicationIssuePathFactory;
    private Binding<PathFactory> pathFactory;
    private Binding<DownloadImageService> downloadImageService;
    private Binding<BundleDownloadThreadPoolExecutor> bundleDownloadThreadPool;
    private Binding<BundleUnzippingThreadPoolExecutor> bundleUnzipThreadPool;
    private Binding<UserAccountService> userAccountService;

    public LibraryPublicationIssueServicesProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.LibraryPublicationIssueServices", null, true, "com.melnovex.android.reader.module.LibraryModule.libraryPublicationIssueServices()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // A Context qualified with @ForApplication has the key
      // "@com.melnovex.android.reader.module.ForApplication()/android.content.Context". A plain
      // "android.content.Context" key is a different binding and would not match.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", LibraryModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryModule.class, getClass().getClassLoader());
      lookupBundleUrlService = (Binding<LookupBundleUrlService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService", LibraryModule.class, getClass().getClassLoader());
      issueMetaDataService = (Binding<IssueMetaDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.IssueMetaDataService", LibraryModule.class, getClass().getClassLoader());
      rangedDownloadService = (Binding<RangedDownloadService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService", LibraryModule.class, getClass().getClassLoader());
      libraryPublicationIssuePathFactory = (Binding<LibraryPublicationIssuePathFactory>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", LibraryModule.class, getClass().getClassLoader());
      pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", LibraryModule.class, getClass().getClassLoader());
      downloadImageService = (Binding<DownloadImageService>) linker.requestBinding("com.melnovex.android.reader.util.DownloadImageService", LibraryModule.class, getClass().getClassLoader());
      bundleDownloadThreadPool = (Binding<BundleDownloadThreadPoolExecutor>) linker.requestBinding("com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor", LibraryModule.class, getClass().getClassLoader());
      bundleUnzipThreadPool = (Binding<BundleUnzippingThreadPoolExecutor>) linker.requestBinding("com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor", LibraryModule.class, getClass().getClassLoader());
      userAccountService = (Binding<UserAccountService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.UserAccountService", LibraryModule.class, getClass().getClassLoader());
    }

    /**
     * Reporting all eleven dependencies lets a graph check find a missing binding, such as
     * PathFactory or UserAccountService, before get is first called.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(bus);
      getBindings.add(lookupBundleUrlService);
      getBindings.add(issueMetaDataService);
      getBindings.add(rangedDownloadService);
      getBindings.add(libraryPublicationIssuePathFactory);
      getBindings.add(pathFactory);
      getBindings.add(downloadImageService);
      getBindings.add(bundleDownloadThreadPool);
      getBindings.add(bundleUnzipThreadPool);
      getBindings.add(userAccountService);
    }

    @Override public LibraryPublicationIssueServices get() {
      // Arguments follow the module method's parameter order, which starts with context and bus
      // and ends with the two executors and the user account service.
      return module.libraryPublicationIssueServices(context.get(), bus.get(), lookupBundleUrlService.get(), issueMetaDataService.get(), rangedDownloadService.get(), libraryPublicationIssuePathFactory.get(), pathFactory.get(), downloadImageService.get(), bundleDownloadThreadPool.get(), bundleUnzipThreadPool.get(), userAccountService.get());
    }
  }

  /**
   * Needs only Bus, which this module does not bind.
   */
  public static final class ProvideTunnelProvidesAdapter extends Binding<Tunnel> implements Provider<Tunnel> {
    private final LibraryModule module;
    private Binding<Bus> bus;

    public ProvideTunnelProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.branded.tunnel.Tunnel", null, true, "com.melnovex.android.reader.module.LibraryModule.provideTunnel()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override public Tunnel get() {
      // The Tunnel is built once with the graph's Bus. Because of the singleton flag, the same
      // Tunnel instance is returned each time this key is requested.
      return module.provideTunnel(bus.get());
    }
  }

  /**
   * Provides JavascriptEventInjectorService with no inputs. Its "members/" entry in INJECTS is a
   * separate key that injects fields into an existing instance.
   */
  public static final class JavascriptEventInjectorServiceProvidesAdapter extends Binding<JavascriptEventInjectorService> implements Provider<JavascriptEventInjectorService> {
    private final LibraryModule module;

    public JavascriptEventInjectorServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService", null, true, "com.melnovex.android.reader.module.LibraryModule.javascriptEventInjectorService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public JavascriptEventInjectorService get() {
      return module.javascriptEventInjectorService();
    }
  }

  /**
   * The adapter name follows the module method imageService, while the key is
   * DownloadImageService.
   */
  public static final class ImageServiceProvidesAdapter extends Binding<DownloadImageService> implements Provider<DownloadImageService> {
    private final LibraryModule module;
    /**
     * Uses the same qualified Context key as the other Context consumers in this module.
     */
    private Binding<Context> context;

    public ImageServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.util.DownloadImageService", null, true, "com.melnovex.android.reader.module.LibraryModule.imageService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public DownloadImageService get() {
      return module.imageService(context.get());
    }
  }

  /**
   * Builds LookupBundleUrlService from the shared HTTP client, the application Context and
   * SignatureGeneratorService. The last of these is not bound in this module.
   */
  public static final class ProvideMagazineApiClientSerivceProvidesAdapter extends Binding<LookupBundleUrlService> implements Provider<LookupBundleUrlService> {
    private final LibraryModule module;
    private Binding<HttpClient> httpClient;
    private Binding<Context> context;
    private Binding<SignatureGeneratorService> signatureGeneratorService;

    public ProvideMagazineApiClientSerivceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService", null, true, "com.melnovex.android.reader.module.LibraryModule.provideMagazineApiClientSerivce()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The HttpClient key resolves to the ProvideHttpClientProvidesAdapter in this same map. This
      // service and RangedDownloadService therefore send requests through one shared client.
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", LibraryModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", LibraryModule.class, getClass().getClassLoader());
      signatureGeneratorService = (Binding<SignatureGeneratorService>) linker.requestBinding("com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
      getBindings.add(context);
      getBindings.add(signatureGeneratorService);
    }

    @Override public LookupBundleUrlService get() {
      // The module method reads the API URL from the Context's resources, so the Context has to be
      // linked before this call.
      return module.provideMagazineApiClientSerivce(httpClient.get(), context.get(), signatureGeneratorService.get());
    }
  }

  /**
   * Has one input, the shared HttpClient.
   */
  public static final class ProvideRangedDownloadServiceProvidesAdapter extends Binding<RangedDownloadService> implements Provider<RangedDownloadService> {
    private final LibraryModule module;
    private Binding<HttpClient> httpClient;

    public ProvideRangedDownloadServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService", null, true, "com.melnovex.android.reader.module.LibraryModule.provideRangedDownloadService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpClient);
    }

    @Override public RangedDownloadService get() {
      return module.provideRangedDownloadService(httpClient.get());
    }
  }

  /**
   * Wraps the no-argument provideLoadLibraryFromDiskService. That instance is consumed only by the
   * LoadLibraryService adapter among the bindings here.
   */
  public static final class ProvideLoadLibraryFromDiskServiceProvidesAdapter extends Binding<LoadLibraryFromDiskService> implements Provider<LoadLibraryFromDiskService> {
    private final LibraryModule module;

    public ProvideLoadLibraryFromDiskServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService", null, true, "com.melnovex.android.reader.module.LibraryModule.provideLoadLibraryFromDiskService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public LoadLibraryFromDiskService get() {
      return module.provideLoadLibraryFromDiskService();
    }
  }

  /**
   * Builds LoadLibraryService from seven inputs. Only LoadLibraryFromDiskService and
   * LibrarySubscriptionParsingService are bound in this module; the Context, connectivity check,
   * JSON file loader, PathFactory and LibraryJsonParsingService come from outside it.
   */
  public static final class ProvideLoadLibraryServiceProvidesAdapter extends Binding<LoadLibraryService> implements Provider<LoadLibraryService> {
    private final LibraryModule module;
    private Binding<Context> context;
    private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
    private Binding<LoadLibraryFromDiskService> loadLibraryFromDiskService;
    private Binding<LoadJsonObjectFromFilePathService> loadJsonObjectFromFilePathService;
    private Binding<PathFactory> pathFactory;
    private Binding<LibraryJsonParsingService> libraryJsonParsingService;
    private Binding<LibrarySubscriptionParsingService> librarySubscriptionParsingService;

    public ProvideLoadLibraryServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.services.LoadLibraryService", null, true, "com.melnovex.android.reader.module.LibraryModule.provideLoadLibraryService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", LibraryModule.class, getClass().getClassLoader());
      checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", LibraryModule.class, getClass().getClassLoader());
      loadLibraryFromDiskService = (Binding<LoadLibraryFromDiskService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService", LibraryModule.class, getClass().getClassLoader());
      loadJsonObjectFromFilePathService = (Binding<LoadJsonObjectFromFilePathService>) linker.requestBinding("com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService", LibraryModule.class, getClass().getClassLoader());
      pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", LibraryModule.class, getClass().getClassLoader());
      libraryJsonParsingService = (Binding<LibraryJsonParsingService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.json.LibraryJsonParsingService", LibraryModule.class, getClass().getClassLoader());
      librarySubscriptionParsingService = (Binding<LibrarySubscriptionParsingService>) linker.requestBinding("com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService", LibraryModule.class, getClass().getClassLoader());
    }

    /**
     * The order here has no effect on the result. The set only tells the graph which bindings this
     * one relies on.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(checkInternetConnectivityService);
      getBindings.add(loadLibraryFromDiskService);
      getBindings.add(loadJsonObjectFromFilePathService);
      getBindings.add(pathFactory);
      getBindings.add(libraryJsonParsingService);
      getBindings.add(librarySubscriptionParsingService);
    }

    @Override public LoadLibraryService get() {
      // The parameter order must match provideLoadLibraryService exactly. Two arguments with the
      // same type would compile in the wrong order without any error.
      return module.provideLoadLibraryService(context.get(), checkInternetConnectivityService.get(), loadLibraryFromDiskService.get(), loadJsonObjectFromFilePathService.get(), pathFactory.get(), libraryJsonParsingService.get(), librarySubscriptionParsingService.get());
    }
  }

  /**
   * Has no inputs. Its single instance is the one LoadLibraryService receives.
   */
  public static final class LibrarySubscriptionParsingServiceProvidesAdapter extends Binding<LibrarySubscriptionParsingService> implements Provider<LibrarySubscriptionParsingService> {
    private final LibraryModule module;

    public LibrarySubscriptionParsingServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService", null, true, "com.melnovex.android.reader.module.LibraryModule.librarySubscriptionParsingService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public LibrarySubscriptionParsingService get() {
      return module.librarySubscriptionParsingService();
    }
  }

  /**
   * Builds IssueMetaDataService from the qualified application Context only.
   */
  public static final class IssueMetadataServiceProvidesAdapter extends Binding<IssueMetaDataService> implements Provider<IssueMetaDataService> {
    private final LibraryModule module;
    private Binding<Context> context;

    public IssueMetadataServiceProvidesAdapter(LibraryModule module) {
      super("com.melnovex.android.reader.view.library.IssueMetaDataService", null, true, "com.melnovex.android.reader.module.LibraryModule.issueMetadataService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", LibraryModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public IssueMetaDataService get() {
      return module.issueMetadataService(context.get());
    }
  }

  /**
   * Sits at the root of the network chain and has no inputs. The module method's own comment
   * describes how the client is configured.
   */
  public static final class ProvideHttpClientProvidesAdapter extends Binding<HttpClient> implements Provider<HttpClient> {
    private final LibraryModule module;

    public ProvideHttpClientProvidesAdapter(LibraryModule module) {
      super("org.apache.http.client.HttpClient", null, true, "com.melnovex.android.reader.module.LibraryModule.provideHttpClient()");
      this.module = module;
      setLibrary(false);
    }

    @Override public HttpClient get() {
      return module.provideHttpClient();
    }
  }
}
