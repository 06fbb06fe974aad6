/*
 * Supplies Android framework objects derived from the CoreApplication passed in: the application
 * itself as the @ForApplication Context, its LocationManager system service and its Resources. The
 * graph keeps each of them as a singleton.
 */
package com.melnovex.android.reader.module;

import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(library = true)
public class AndroidModule {
  private final CoreApplication application;

  public AndroidModule(CoreApplication application) {
    this.application = application;
  }

  @Provides @Singleton @ForApplication Context provideApplicationContext() {
    return application;
  }

  @Provides @Singleton LocationManager provideLocationManager() {
    return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
  }

  @Provides @Singleton Resources provideResources() {
    return application.getResources();
  }
}
