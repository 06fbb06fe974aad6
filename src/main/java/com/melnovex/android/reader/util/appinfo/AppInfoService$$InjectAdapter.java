/*
 * Dagger binding that builds AppInfoService: attach asks the linker for the Context binding,
 * getDependencies reports it to the graph, and get calls the constructor with the resolved
 * Context. attach must run before get, since the context field is null until then.
 */
package com.melnovex.android.reader.util.appinfo;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a constructor on {@code com.melnovex.android.reader.util.appinfo.AppInfoService} for injection.
 */
public final class AppInfoService$$InjectAdapter extends Binding<AppInfoService> implements Provider<AppInfoService> {
  private Binding<Context> context;

  public AppInfoService$$InjectAdapter() {
    // The false singleton flag means each get call creates a new AppInfoService.
    super("com.melnovex.android.reader.util.appinfo.AppInfoService", "members/com.melnovex.android.reader.util.appinfo.AppInfoService", false, AppInfoService.class);
  }

  /**
   * Requests the Context binding needed by the constructor.
   */
  @Override public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", AppInfoService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override public AppInfoService get() {
    AppInfoService result = new AppInfoService(context.get());
    return result;
  }
}
