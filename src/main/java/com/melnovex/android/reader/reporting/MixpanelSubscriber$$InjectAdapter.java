/*
 * Lets the dependency-injection graph build a MixpanelSubscriber. attach looks up bindings for the
 * Mixpanel API and the people local storage wrapper by their fully qualified type names.
 * getDependencies reports those two bindings to the graph, and get passes their current values to
 * the subscriber's constructor. attach must run before get, since both binding fields stay null
 * until then.
 */
package com.melnovex.android.reader.reporting;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a Mixpanel Subscriber instance.
 */
public final class MixpanelSubscriber$$InjectAdapter extends Binding<MixpanelSubscriber> implements Provider<MixpanelSubscriber> {
    private Binding<MixpanelAPI> mixpanel;
    private Binding<MixpanelPeopleLocalStorageWrapper> mixpanelPeopleLocalStorageWrapper;

    public MixpanelSubscriber$$InjectAdapter() {
        // The first key serves requests for the subscriber itself and the members/ key serves
        // member injection requests; with the false flag this binding does not cache, and get
        // builds a new subscriber on every call.
        super("com.melnovex.android.reader.reporting.MixpanelSubscriber", "members/com.melnovex.android.reader.reporting.MixpanelSubscriber", false, MixpanelSubscriber.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mixpanel = (Binding<MixpanelAPI>) linker.requestBinding("com.mixpanel.android.mpmetrics.MixpanelAPI",
                MixpanelSubscriber.class, getClass().getClassLoader());

        mixpanelPeopleLocalStorageWrapper = (Binding<MixpanelPeopleLocalStorageWrapper>) linker.requestBinding("com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper",
                MixpanelSubscriber.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies go into the first set because they are passed to the constructor
        // rather than injected into fields.
        getBindings.add(mixpanel);
        getBindings.add(mixpanelPeopleLocalStorageWrapper);
    }

    @Override
    public MixpanelSubscriber get() {
        MixpanelSubscriber result = new MixpanelSubscriber(mixpanel.get(), mixpanelPeopleLocalStorageWrapper.get());
        return result;
    }

}
