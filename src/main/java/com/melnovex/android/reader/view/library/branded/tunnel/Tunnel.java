/*
 * Bridges a WebView's JavaScript to native code: the page passes a JSON string whose "event" names
 * a MessageTypes constant. The matching case reads the "args" object, wraps it or a UUID parsed
 * from it in a typed event, and hands that event to postBusEventOnMainThread. That helper queues
 * the post on the main looper, so bus subscribers run on the main thread, and only after the
 * JavaScript call has returned. The injected Bus is the only state.
 */
package com.melnovex.android.reader.view.library.branded.tunnel;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibraryAppendEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibraryIncrementEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportCustomBrandedLibrarySetEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelArchiveMagazineEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelDownloadEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelGetPreviewImageEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelOpenMagazineEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelReadyEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelResumeEvent;
import com.squareup.otto.Bus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tunnel {
    private static final String TAG = Tunnel.class.getName();
    /**
     * Receives every event built by the switch; it is set once, in the constructor.
     */
    private Bus bus;

    public Tunnel(Bus bus) {
        this.bus = bus;
    }

    /**
     * Parse failures propagate to the caller and nothing is posted: a missing "event" or "args"
     * key throws JSONException, an event name that does not exactly match a MessageTypes constant
     * (case included) throws IllegalArgumentException from valueOf, and a malformed
     * publication_issue_uuid throws IllegalArgumentException from UUID.fromString.
     */
    @JavascriptInterface
    public void javaScriptToNativeCode(String arguments, boolean autoCloseBrowser) throws JSONException {
        JSONObject jsonObject = new JSONObject(arguments);
        String eventType = jsonObject.get("event").toString();
        MessageTypes messageType = MessageTypes.valueOf(eventType);
        switch (messageType) {
        case ARCHIVE_MAGAZINE:
            JSONObject archiveArgs = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new TunnelArchiveMagazineEvent(UUID.fromString(archiveArgs.getString("publication_issue_uuid"))));
            break;
        case READY:
            postBusEventOnMainThread(new TunnelReadyEvent());
            break;
        // Accepted but ignored: no event is posted and no args are read.
        case SHOW_NAV:
            break;
        case GET_PREVIEW_IMAGE:
            JSONObject previewArgs = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new TunnelGetPreviewImageEvent(UUID.fromString(previewArgs.getString("publication_issue_uuid"))));
            break;
        case DOWNLOAD_MAGAZINE:
            JSONObject argsWrapper = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new TunnelDownloadEvent(UUID.fromString(argsWrapper.get("publication_issue_uuid").toString())));
            break;
        case RESUME_DOWNLOAD_MAGAZINE:
            JSONObject resumeDownloadArgsWrapper = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new TunnelResumeEvent(UUID.fromString(resumeDownloadArgsWrapper.get("publication_issue_uuid").toString())));
            break;
        case OPEN_MAGAZINE:
            JSONObject openArgsWrapper = jsonObject.getJSONObject("args");
            // For example, an OPEN_MAGAZINE message whose args hold a valid publication_issue_uuid
            // string posts one TunnelOpenMagazineEvent carrying that UUID.
            UUID publicationIssue = UUID.fromString(openArgsWrapper.get("publication_issue_uuid").toString());
            postBusEventOnMainThread(new TunnelOpenMagazineEvent(publicationIssue));
            break;
        case MIXPANEL_PEOPLE_APPEND_EVENT:
            JSONObject mixpanelAppendArgs = jsonObject.getJSONObject("args");
            // The Mixpanel cases forward the args object unchanged, without checking its contents.
            postBusEventOnMainThread(new MixpanelReportCustomBrandedLibraryAppendEvent(mixpanelAppendArgs));
            break;
        case MIXPANEL_PEOPLE_SET_EVENT:
            JSONObject mixpanelSetArgs = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new MixpanelReportCustomBrandedLibrarySetEvent(mixpanelSetArgs));
            break;
        case MIXPANEL_PEOPLE_INCREMENT_EVENT:
            JSONObject mixpanelIncrementArgs = jsonObject.getJSONObject("args");
            postBusEventOnMainThread(new MixpanelReportCustomBrandedLibraryIncrementEvent(mixpanelIncrementArgs));
            break;
        default:
            throw new UnknownTunnelMsgException();
        }
    }

    /**
     * A Handler bound to Looper.getMainLooper() queues the Runnable, so the post runs later on the
     * main thread, in queue order, whatever thread invoked the interface method.
     */
    private void postBusEventOnMainThread(Object event) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        };
        mainHandler.post(r);
    }
}
