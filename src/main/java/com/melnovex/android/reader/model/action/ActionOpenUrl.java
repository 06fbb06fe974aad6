/*
 * Runs a link action from a page. The JSON constructor takes the required url, lowercases a
 * capitalized HTTP or HTTPS scheme and the tooltip, and substitutes the URL-encoded external page
 * URL for <PAGE_URL>. onActionExecute injects the bus and connectivity service, then picks one
 * handler by the url's form: tel and sms prefixes start a call or an SMS, a .pdf ending opens a
 * PDF viewer, and anything else opens ExternalPageWebViewActivity. Each handler posts an analytics
 * event on the bus, and url and tooltip are parceled after the ActionBase fields.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.reporting.events.MixpanelReportExternalLinkActionEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportShareEvent;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.squareup.otto.Bus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the url from the JSON it is constructed from.  onActionExecute causes the
 * url to be opened with an Android Intent
 */
public class ActionOpenUrl extends ActionBase {

    private final static String TAG = ActionOpenUrl.class.getName();

    @Inject CheckInternetConnectivityService checkInternetConnectivityService;
    @Inject Bus bus;

    private String url;
    private String tooltip;

    ActionOpenUrl(JSONObject jsonAction, String externalPageUrl, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
        // getString throws JSONException when url is absent, so an action without a url is never
        // built.
        this.url = jsonAction.getString("url");
        // Sometimes the scheme of the url is capitalized so we need to replace it
        if (url.contains("HTTP://")) {
            this.url = url.replace("HTTP://", "http://");
        }
        else if (url.contains("HTTPS://")) {
            this.url = url.replace("HTTPS://", "https://");
        }
        // Lowercasing lets openUrl match "share" regardless of case, e.g. "Share Twitter" becomes
        // "share twitter".
        this.tooltip = jsonAction.optString("tooltip", "").toLowerCase();

        // Replace PAGE_URL with external page url.  so we can share it.
        if(url != null) {
            try {
                // Need to encode since this is going to be opened in a WebView url.
                url = url.replace("<PAGE_URL>", URLEncoder.encode(externalPageUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "External Page Url encoding failed: " + externalPageUrl, e);
            }
        }
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        CoreApplication globalState = (CoreApplication) context.getApplicationContext();
        // Injection must come first because every handler below posts on bus, and two of them also
        // read checkInternetConnectivityService.
        globalState.inject(this);

        if (url.startsWith("tel")) {
            telephone(context, url.replace("tel://", ""));
        } else if (url.startsWith("sms")) {
            sms(context, url.replace("sms://", ""));
        } else if (url.endsWith(".pdf")) {
            openPdf(context);
        } else {
            openUrl(context);
        }
        actionFinished();
    }

    private void openUrl(Context context) {
        boolean opened = false;

        // Offline, nothing opens: an external-link event with opened false is posted and a toast
        // is shown.
        if (checkInternetConnectivityService.isOnline()) {
            // See if the tooltip contains the word share.  If it does we should report this as a share artifact.  We need
            // to pull the share medium from the tooltip.
            if (tooltip.contains("share")) {
                // The medium is the tooltip without the word, e.g. "share twitter" gives
                // "twitter"; share links post only the share event and still open the web view.
                String medium = tooltip.replace("share", "").trim();
                bus.post(new MixpanelReportShareEvent(medium, MixpanelReportShareEvent.Source.page, url, getPageUuid()));
            }
            else {
                opened = true;
                bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url, "", opened, getPageUuid()));
            }

            Intent intent = new Intent(context, ExternalPageWebViewActivity.class);
            // ExternalPageWebViewActivity receives the final url under the URL_KEY extra.
            intent.putExtra("URL_KEY", url);
            context.startActivity(intent);
        }
        else {
            bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url,  "", opened, getPageUuid()));
            Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void telephone(Context context, String phoneNumber) {
        // First check to see if device has ability to place a phone call.  If not, display an error.
        boolean opened = false;
        // ACTION_CALL is only sent when the device reports telephony; either way one event records
        // whether the call was started.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
            opened = true;
        } else {
            Toast.makeText(context, R.string.no_telephony_error, Toast.LENGTH_SHORT).show();
        }

        bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url,  "", opened, getPageUuid()));
    }

    private void sms(Context context, String phoneNumber) {
        bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url,  "", true, getPageUuid()));
        // The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the number; the
        // event is posted as opened before the activity starts.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(it);
    }

    private void openPdf(Context context) {
        if (checkInternetConnectivityService.isOnline()) {
            bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url,  "", true, getPageUuid()));

            Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
            // Typing the data as application/pdf lets Android route the url to an app that views
            // PDFs.
            openPdfIntent.setDataAndType(Uri.parse(url), "application/pdf");
            context.startActivity(openPdfIntent);
        }
        else {
            bus.post(new MixpanelReportExternalLinkActionEvent(MixpanelReportExternalLinkActionEvent.Source.url, url,  "", false, getPageUuid()));
            Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Read back in this order by the private Parcel constructor.
        out.writeString(url);
        out.writeString(tooltip);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(! (o instanceof ActionOpenUrl)) return false;

        final ActionOpenUrl f = (ActionOpenUrl) o;
        return url.equals(f.getUrl()) &&
                tooltip.equals(f.getTooltip());
    }

    private ActionOpenUrl(Parcel parcel) {
        super(parcel);
        url = parcel.readString();
        tooltip = parcel.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getTooltip() {
        return tooltip;
    }

    public static final Parcelable.Creator<ActionOpenUrl> CREATOR = new Parcelable.Creator<ActionOpenUrl>() {
        @Override
        public ActionOpenUrl createFromParcel(Parcel parcel) {
            return new ActionOpenUrl(parcel);
        }

        @Override
        public ActionOpenUrl[] newArray(int i) {
            return new ActionOpenUrl[i];
        }
    };
}
