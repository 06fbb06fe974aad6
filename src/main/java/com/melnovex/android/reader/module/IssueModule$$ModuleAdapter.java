/*
 * Registers IssueModule's seven providers with Dagger's runtime graph. getBindings maps each
 * provided type's key to a binding object. Parameterless bindings simply call the module method in
 * get. The two bindings with parameters first resolve their inputs through the Linker in attach,
 * report those inputs in getDependencies so the graph can validate them, and in get fetch each
 * input and pass it to the module method. attach therefore has to run before get, because the
 * dependency fields stay null until it does. This adapter can also create its module itself
 * through newModule.
 */
package com.melnovex.android.reader.module;

import android.content.Context;
import android.widget.ImageView;

import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService;
import com.melnovex.android.reader.view.issueview.page.ScaleFactorService;
import com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader;
import com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link IssueModule}.
 */
public final class IssueModule$$ModuleAdapter extends ModuleAdapter<IssueModule> {
  
  /**
   * These are members-injection keys for the seven classes in the module's injects list. The
   * members/ prefix separates a request to fill an existing object's fields from a request to
   * provide a new instance.
   */
  private static final String[] INJECTS = { "members/com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment", "members/com.melnovex.android.reader.view.issueview.page.PageFragment", "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent", "members/com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnSwipeEvent", "members/com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public IssueModule$$ModuleAdapter() {
    // Both trailing flags are false: the module is neither complete nor a library. This matches
    // complete = false and the default library setting on IssueModule.
    super(IssueModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, false, false);
  }

  /**
   * IssueModule has a no-argument constructor, so the graph can create it when no instance is
   * supplied.
   */
  @Override public IssueModule newModule() {
    return new IssueModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map, IssueModule module) {
    map.put("com.melnovex.android.reader.view.issueview.page.ScaleFactorService", new ScaleFactorServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService", new ImageViewRecyclingServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.util.TranslateAdapterItemNumberService", new ProvideTranslateAdapterItemNumberServiceProvidesAdapter(module));
    map.put("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", new BookmarkingDatabaseHelperProvidesAdapter(module));
    map.put("com.tordario.android.reader.stack.utilities.StackPagesUtilities", new StackPagesUtilitiesProvidesAdapter(module));
    // The key includes the type argument, so an injection point must request exactly
    // ResourceManager<ImageView>. A raw ResourceManager, or one with another type argument, would
    // not match this binding.
    map.put("com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager<android.widget.ImageView>", new FileSystemImageLoaderProvidesAdapter(module));
    // FileSystemImageLoaderProvidesAdapter links to this entry when it requests a DrawableLoader.
    map.put("com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader", new ProvideNonCachingDrawableLoaderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<DrawableLoader>} which was generated
   * from {@link IssueModule#provideNonCachingDrawableLoader()}.
   */
  public static final class ProvideNonCachingDrawableLoaderProvidesAdapter extends Binding<DrawableLoader>
      implements Provider<DrawableLoader> {
    /**
     * This is the module instance that get delegates to; the same instance is passed to all seven
     * bindings created in one getBindings call.
     */
    private final IssueModule module;

    public ProvideNonCachingDrawableLoaderProvidesAdapter(IssueModule module) {
      // The arguments are the provide key, no members key, true for the singleton flag (reflecting
      // @Singleton), and a description of the providing method.
      super("com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader", null, true, "com.melnovex.android.reader.module.IssueModule.provideNonCachingDrawableLoader()");
      this.module = module;
      // false here matches the library flag of false passed to the module adapter above.
      setLibrary(false);
    }

    @Override public DrawableLoader get() {
      // Each call of the module method builds a new NonCachingDrawableLoader. Sharing of one
      // instance comes from the singleton flag, not from this method.
      return module.provideNonCachingDrawableLoader();
    }
  }

  /**
   * A {@code Binding<ResourceManager<ImageView>>} which was generated
   * from {@link IssueModule#fileSystemImageLoader(android.content.Context, com.melnovex.android.reader.util.PathFactory, com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader, com.squareup.otto.Bus)}.
   */
  public static final class FileSystemImageLoaderProvidesAdapter extends Binding<ResourceManager<ImageView>>
      implements Provider<ResourceManager<ImageView>> {
    private final IssueModule module;
    /**
     * These four fields are set only in attach.
     */
    private Binding<Context> context;
    private Binding<PathFactory> pathFactory;
    private Binding<DrawableLoader> drawableLoader;
    private Binding<Bus> bus;

    public FileSystemImageLoaderProvidesAdapter(IssueModule module) {
      super("com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager<android.widget.ImageView>", null, true, "com.melnovex.android.reader.module.IssueModule.fileSystemImageLoader()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the qualified application Context under the same key that AndroidModule's adapter
      // registers, so the loader receives the CoreApplication instance itself.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", IssueModule.class, getClass().getClassLoader());
      // IssueModule does not provide PathFactory or Bus, so these two requests resolve only if
      // another module in the same graph supplies them.
      pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", IssueModule.class, getClass().getClassLoader());
      drawableLoader = (Binding<DrawableLoader>) linker.requestBinding("com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader", IssueModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", IssueModule.class, getClass().getClassLoader());
    }

    /**
     * Only getBindings is filled, because the module method takes these four values as arguments
     * and nothing here needs members injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(pathFactory);
      getBindings.add(drawableLoader);
      getBindings.add(bus);
    }

    @Override public ResourceManager<ImageView> get() {
      // Each call fetches the four inputs in the module method's parameter order. Because the
      // binding is a singleton, the graph caches the first result instead of calling
      // fileSystemImageLoader again.
      return module.fileSystemImageLoader(context.get(), pathFactory.get(), drawableLoader.get(), bus.get());
    }
  }

  /**
   * A {@code Binding<StackPagesUtilities>} which was generated
   * from {@link IssueModule#stackPagesUtilities()}.
   */
  public static final class StackPagesUtilitiesProvidesAdapter extends Binding<StackPagesUtilities>
      implements Provider<StackPagesUtilities> {
    private final IssueModule module;

    public StackPagesUtilitiesProvidesAdapter(IssueModule module) {
      super("com.tordario.android.reader.stack.utilities.StackPagesUtilities", null, true, "com.melnovex.android.reader.module.IssueModule.stackPagesUtilities()");
      this.module = module;
      setLibrary(false);
    }

    @Override public StackPagesUtilities get() {
      return module.stackPagesUtilities();
    }
  }

  /**
   * A {@code Binding<BookmarkingDatabaseHelper>} which was generated
   * from {@link IssueModule#bookmarkingDatabaseHelper(android.content.Context, com.squareup.otto.Bus, com.tordario.android.reader.stack.utilities.StackPagesUtilities)}.
   */
  public static final class BookmarkingDatabaseHelperProvidesAdapter extends Binding<BookmarkingDatabaseHelper>
      implements Provider<BookmarkingDatabaseHelper> {
    private final IssueModule module;
    private Binding<Context> context;
    private Binding<Bus> bus;
    private Binding<StackPagesUtilities> stackPagesUtilities;

    public BookmarkingDatabaseHelperProvidesAdapter(IssueModule module) {
      super("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", null, true, "com.melnovex.android.reader.module.IssueModule.bookmarkingDatabaseHelper()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This uses the same qualified Context key as the image loader binding. The
      // StackPagesUtilities request links to the singleton binding registered by this same
      // adapter.
      context = (Binding<Context>) linker.requestBinding("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", IssueModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", IssueModule.class, getClass().getClassLoader());
      stackPagesUtilities = (Binding<StackPagesUtilities>) linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities", IssueModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(bus);
      getBindings.add(stackPagesUtilities);
    }

    @Override public BookmarkingDatabaseHelper get() {
      // The inputs are fetched in bookmarkingDatabaseHelper's parameter order: context, bus, then
      // stackPagesUtilities.
      return module.bookmarkingDatabaseHelper(context.get(), bus.get(), stackPagesUtilities.get());
    }
  }

  /**
   * A {@code Binding<TranslateAdapterItemNumberService>} which was generated
   * from {@link IssueModule#provideTranslateAdapterItemNumberService()}.
   */
  public static final class ProvideTranslateAdapterItemNumberServiceProvidesAdapter extends Binding<TranslateAdapterItemNumberService>
      implements Provider<TranslateAdapterItemNumberService> {
    private final IssueModule module;

    public ProvideTranslateAdapterItemNumberServiceProvidesAdapter(IssueModule module) {
      super("com.melnovex.android.reader.util.TranslateAdapterItemNumberService", null, true, "com.melnovex.android.reader.module.IssueModule.provideTranslateAdapterItemNumberService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public TranslateAdapterItemNumberService get() {
      return module.provideTranslateAdapterItemNumberService();
    }
  }

  /**
   * A {@code Binding<ImageViewRecyclingService>} which was generated
   * from {@link IssueModule#imageViewRecyclingService()}.
   */
  public static final class ImageViewRecyclingServiceProvidesAdapter extends Binding<ImageViewRecyclingService>
      implements Provider<ImageViewRecyclingService> {
    private final IssueModule module;

    public ImageViewRecyclingServiceProvidesAdapter(IssueModule module) {
      super("com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService", null, true, "com.melnovex.android.reader.module.IssueModule.imageViewRecyclingService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public ImageViewRecyclingService get() {
      return module.imageViewRecyclingService();
    }
  }

  /**
   * A {@code Binding<ScaleFactorService>} which was generated
   * from {@link IssueModule#scaleFactorService()}.
   */
  public static final class ScaleFactorServiceProvidesAdapter extends Binding<ScaleFactorService>
      implements Provider<ScaleFactorService> {
    private final IssueModule module;

    public ScaleFactorServiceProvidesAdapter(IssueModule module) {
      super("com.melnovex.android.reader.view.issueview.page.ScaleFactorService", null, true, "com.melnovex.android.reader.module.IssueModule.scaleFactorService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public ScaleFactorService get() {
      return module.scaleFactorService();
    }
  }
}
