/*
 * Builds every Mixpanel reporting handler from one Mixpanel API instance and one people local
 * storage wrapper, and registers or unregisters them all together on an Otto bus. A single
 * GlobalEventData is created here and registered on the bus as well. Seven of the handlers hold
 * that same instance, so whatever it keeps is shared between them, while the open issue handler
 * gets only the API. The bundle download handler and the three branded library handlers share the
 * storage wrapper instead. Callers construct the subscriber, call subscribe once, and later call
 * unregisterAll with the same bus; flush and getDistinctId pass straight through to the API.
 */
package com.melnovex.android.reader.reporting;

import com.melnovex.android.reader.reporting.handlers.BrandedLibraryCustomMixpanelAppendEventHandler;
import com.melnovex.android.reader.reporting.handlers.BrandedLibraryCustomMixpanelIncrementEventHandler;
import com.melnovex.android.reader.reporting.handlers.BrandedLibraryCustomMixpanelSetEventHandler;
import com.melnovex.android.reader.reporting.handlers.BundleDownloadEventHandler;
import com.melnovex.android.reader.reporting.handlers.CloseAppEventHandler;
import com.melnovex.android.reader.reporting.handlers.CustomEventHandler;
import com.melnovex.android.reader.reporting.handlers.ExternalLinkEventHandler;
import com.melnovex.android.reader.reporting.handlers.MediaEventHandler;
import com.melnovex.android.reader.reporting.handlers.NavigateEventHandler;
import com.melnovex.android.reader.reporting.handlers.OpenAppEventHandler;
import com.melnovex.android.reader.reporting.handlers.OpenIssueEventHandler;
import com.melnovex.android.reader.reporting.handlers.ShareEventHandler;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * This class represents a bucket for all Mixpanel related calls. It registers the Mixpanel
 * event handlers and initialises them, it also creates shared state data which can be used across
 * other Event Handlers.
 *
 */
public class MixpanelSubscriber {

    private static final String TAG = MixpanelSubscriber.class.getName();

    // Event Handlers List Members
    private final OpenAppEventHandler openAppEventHandler;
    private final OpenIssueEventHandler openIssueEventHandler;
    private final NavigateEventHandler navigateEventHandler;
    private final ShareEventHandler shareEventHandler;
    private final MediaEventHandler mediaEventHandler;
    private final ExternalLinkEventHandler externalLinkEventHandler;
    private final CustomEventHandler customEventHandler;
    private final CloseAppEventHandler closeAppEventHandler;
    
    // People event handlers
    private final BundleDownloadEventHandler bundleDownloadEventHandler;
    private final BrandedLibraryCustomMixpanelAppendEventHandler brandedLibraryCustomMixpanelAppendEventHandler;
    private final BrandedLibraryCustomMixpanelIncrementEventHandler brandedLibraryCustomMixpanelIncrementEventHandler;
    private final BrandedLibraryCustomMixpanelSetEventHandler brandedLibraryCustomMixpanelSetEventHandler;

    // Shared object instances
    private final GlobalEventData globalEventData;

    // Handlers / Wrappers
    private final MixpanelAPI mixpanel;
    private final MixpanelPeopleLocalStorageWrapper mixpanelPeopleLocalStorageWrapper;

    @Inject
    public MixpanelSubscriber(MixpanelAPI mixpanel, MixpanelPeopleLocalStorageWrapper mixpanelPeopleLocalStorageWrapper) {
        this.mixpanel = mixpanel;
        this.mixpanelPeopleLocalStorageWrapper = mixpanelPeopleLocalStorageWrapper;

        // Created per subscriber, so two subscribers would each keep their own shared data and the
        // handlers of one would never see the other's.
        globalEventData = new GlobalEventData();
        openAppEventHandler = new OpenAppEventHandler(mixpanel, globalEventData);
        openIssueEventHandler = new OpenIssueEventHandler(mixpanel);
        navigateEventHandler = new NavigateEventHandler(mixpanel, globalEventData);
        shareEventHandler = new ShareEventHandler(mixpanel, globalEventData);
        mediaEventHandler = new MediaEventHandler(mixpanel, globalEventData);
        externalLinkEventHandler = new ExternalLinkEventHandler (mixpanel, globalEventData);
        customEventHandler = new CustomEventHandler (mixpanel, globalEventData);
        closeAppEventHandler = new CloseAppEventHandler (mixpanel, globalEventData);
        // The bundle download handler is the only one given both the API and the storage wrapper.
        bundleDownloadEventHandler = new BundleDownloadEventHandler(mixpanel, mixpanelPeopleLocalStorageWrapper);
        // These three receive only the storage wrapper and hold no reference to the Mixpanel API.
        brandedLibraryCustomMixpanelAppendEventHandler = new BrandedLibraryCustomMixpanelAppendEventHandler(mixpanelPeopleLocalStorageWrapper);
        brandedLibraryCustomMixpanelIncrementEventHandler = new BrandedLibraryCustomMixpanelIncrementEventHandler(mixpanelPeopleLocalStorageWrapper);
        brandedLibraryCustomMixpanelSetEventHandler = new BrandedLibraryCustomMixpanelSetEventHandler(mixpanelPeopleLocalStorageWrapper);
    }

    /**
     * Registers the shared data object and all twelve handlers on the given bus, after which each
     * receives the events posted to it; call once per bus and pair with unregisterAll on that same
     * bus.
     */
    public void subscribe(Bus bus) {
        // Global event data object
        bus.register(globalEventData);

        // Event Handlers
        bus.register(openAppEventHandler);
        bus.register(openIssueEventHandler);
        bus.register(navigateEventHandler);
        bus.register(shareEventHandler);
        bus.register(mediaEventHandler);
        bus.register(externalLinkEventHandler);
        bus.register(customEventHandler);
        bus.register(closeAppEventHandler);
        
        bus.register(bundleDownloadEventHandler);
        bus.register(brandedLibraryCustomMixpanelAppendEventHandler);
        bus.register(brandedLibraryCustomMixpanelIncrementEventHandler);
        bus.register(brandedLibraryCustomMixpanelSetEventHandler);
    }

    /**
     * Unregisters the same thirteen objects in the same order; Otto can throw for an object it
     * never registered, so this should only follow subscribe on the same bus.
     */
    public void unregisterAll(Bus bus) {
        // Global event data object
        bus.unregister(globalEventData);

        // Event Handlers
        bus.unregister(openAppEventHandler);
        bus.unregister(openIssueEventHandler);
        bus.unregister(navigateEventHandler);
        bus.unregister(shareEventHandler);
        bus.unregister(mediaEventHandler);
        bus.unregister(externalLinkEventHandler);
        bus.unregister(customEventHandler);
        bus.unregister(closeAppEventHandler);
        
        bus.unregister(bundleDownloadEventHandler);
        bus.unregister(brandedLibraryCustomMixpanelAppendEventHandler);
        bus.unregister(brandedLibraryCustomMixpanelIncrementEventHandler);
        bus.unregister(brandedLibraryCustomMixpanelSetEventHandler);
    }

    // Convenience methods delegating to the Mixpanel API
    public void flush() {
        // Pushes queued events and people updates to Mixpanel now rather than waiting for the
        // library's own batching.
        mixpanel.flush();
    }

    public String getDistinctId() {
        // Returns the id that Mixpanel attaches to events tracked for the current user.
        return mixpanel.getDistinctId();
    }

}
