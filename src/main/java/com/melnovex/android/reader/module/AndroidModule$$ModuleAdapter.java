/*
 * Registers AndroidModule's three providers with Dagger's runtime graph without reflection.
 * getBindings puts one binding per provided type into the map under that type's key string. Each
 * binding's get calls the matching method on the AndroidModule instance it was built with. None of
 * these bindings depends on another, so none overrides attach or getDependencies. This adapter
 * defines no newModule, and AndroidModule has no no-argument constructor, so the module instance
 * has to be supplied by the caller, as CoreApplication.getModules does.
 */
package com.melnovex.android.reader.module;

import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AndroidModule}.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * These arrays are empty because AndroidModule declares no injects, static injections or
   * includes.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // The last two flags mark the module as complete and as a library, matching library = true on
    // AndroidModule. Completeness holds here because none of these bindings has dependencies.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(Map<String, Binding<?>> map, AndroidModule module) {
    // The key puts the ForApplication qualifier in front of the type. Only requests for a
    // @ForApplication Context resolve to this entry; a plain Context request does not match it.
    map.put("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.put("android.location.LocationManager", new ProvideLocationManagerProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} that injects the dependencies
   * needed to provide an application-wide context.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final AndroidModule module;

    public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
      // The arguments are the provide key, no members key, true for the singleton flag (mirroring
      // @Singleton), and a description of the providing method.
      super("@com.melnovex.android.reader.module.ForApplication()/android.content.Context", null, true, "com.melnovex.android.reader.module.AndroidModule.provideApplicationContext()");
      this.module = module;
      // Marks the binding as a library binding, consistent with the module-level library flag
      // passed above.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code Binding<LocationManager>} which was generated
   * from {@link AndroidModule#provideLocationManager()}.
   */
  public static final class ProvideLocationManagerProvidesAdapter extends Binding<LocationManager>
      implements Provider<LocationManager> {
    private final AndroidModule module;

    public ProvideLocationManagerProvidesAdapter(AndroidModule module) {
      super("android.location.LocationManager", null, true, "com.melnovex.android.reader.module.AndroidModule.provideLocationManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public LocationManager get() {
      return module.provideLocationManager();
    }
  }

  /**
   * A {@code Binding<Resources>} which was generated
   * from {@link AndroidModule#provideResources()}.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final AndroidModule module;

    public ProvideResourcesProvidesAdapter(AndroidModule module) {
      super("android.content.res.Resources", null, true, "com.melnovex.android.reader.module.AndroidModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }
}
