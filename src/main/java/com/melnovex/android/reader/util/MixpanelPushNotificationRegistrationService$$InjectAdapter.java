/*
 * Dagger binding that builds MixpanelPushNotificationRegistrationService through its injected
 * constructor, passing in the MixpanelAPI binding resolved in attach.
 */
package com.melnovex.android.reader.util;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MixpanelPushNotificationRegistrationService$$InjectAdapter extends Binding<MixpanelPushNotificationRegistrationService> implements Provider<MixpanelPushNotificationRegistrationService> {
  private Binding<MixpanelAPI> mixpanelAPI;

  public MixpanelPushNotificationRegistrationService$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so every get call constructs a new
    // service.
    super("com.melnovex.android.reader.util.MixpanelPushNotificationRegistrationService", "members/com.melnovex.android.reader.util.MixpanelPushNotificationRegistrationService", false, MixpanelPushNotificationRegistrationService.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mixpanelAPI = (Binding<MixpanelAPI>) linker.requestBinding("com.mixpanel.android.mpmetrics.MixpanelAPI", MixpanelPushNotificationRegistrationService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // MixpanelAPI is a constructor dependency, so it is listed in getBindings rather than in the
    // member set.
    getBindings.add(mixpanelAPI);
  }

  @Override
  public MixpanelPushNotificationRegistrationService get() {
    // attach must have run before this point, or mixpanelAPI is still null here.
    MixpanelPushNotificationRegistrationService result = new MixpanelPushNotificationRegistrationService(mixpanelAPI.get());
    return result;
  }

}
