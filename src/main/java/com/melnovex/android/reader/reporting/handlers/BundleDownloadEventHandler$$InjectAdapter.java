/*
 * Dagger binding that builds BundleDownloadEventHandler through its constructor. The linker first
 * calls attach to look up bindings for the two constructor arguments. getDependencies then reports
 * those bindings so the graph can link them. get asks each one for an instance and passes both to
 * the constructor. attach must run before get, because the binding fields stay null until then.
 */
package com.melnovex.android.reader.reporting.handlers;

import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} which creates the handler through its injected constructor.
 */
public final class BundleDownloadEventHandler$$InjectAdapter extends Binding<BundleDownloadEventHandler>
        implements Provider<BundleDownloadEventHandler> {
    private Binding<MixpanelAPI> mixpanel;
    private Binding<MixpanelPeopleLocalStorageWrapper> people;

    public BundleDownloadEventHandler$$InjectAdapter() {
        // The two key strings name the provided type and its members-injection key, and false
        // marks the binding as not a singleton, so every get builds a new handler.
        super(
                "com.melnovex.android.reader.reporting.handlers.BundleDownloadEventHandler",
                "members/com.melnovex.android.reader.reporting.handlers.BundleDownloadEventHandler",
                false,
                BundleDownloadEventHandler.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mixpanel = (Binding<MixpanelAPI>) linker.requestBinding(
                "com.mixpanel.android.mpmetrics.MixpanelAPI",
                BundleDownloadEventHandler.class,
                getClass().getClassLoader());

        people = (Binding<MixpanelPeopleLocalStorageWrapper>) linker.requestBinding(
                "com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper",
                BundleDownloadEventHandler.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Both are constructor dependencies, so they go in the get set. The members-injection set
        // stays empty because the handler has no injected fields.
        getBindings.add(mixpanel);
        getBindings.add(people);
    }

    @Override
    public BundleDownloadEventHandler get() {
        BundleDownloadEventHandler result =
                new BundleDownloadEventHandler(
                        mixpanel.get(),
                        people.get());

        return result;
    }
}
