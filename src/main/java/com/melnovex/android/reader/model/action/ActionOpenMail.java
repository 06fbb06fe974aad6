/*
 * Opens an email composer for a page action. The JSON constructor turns the bracketed to, cc and
 * bcc lists into comma-separated strings and puts the external page URL into the body.
 * onActionExecute builds a SENDTO mailto intent from these fields, shows a chooser, then injects
 * the bus and posts an email share event before calling actionFinished(). The fields travel
 * through a Parcel after the ActionBase fields, with writeToParcel and the Parcel constructor
 * using the same order.
 */
package com.melnovex.android.reader.model.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.reporting.events.MixpanelReportShareEvent;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionOpenMail extends ActionBase {

    private final static String TAG = ActionOpenMail.class.getName();

    private final String to;
    private final String cc;
    private final String bcc;
    private String body;       // Sometimes body needs to be replaced
    private final String subject;
    private final boolean isHTML;
    /**
     * Set only when onActionExecute injects this object through CoreApplication, so it is null
     * before the action first runs.
     */
    @Inject Bus bus;

    ActionOpenMail(JSONObject jsonAction, String externalPageUrl, String pageUuid) throws JSONException, FeatureNotSupportedException {
        super(jsonAction, pageUuid);
        bcc = replaceBracketsWithCommas(jsonAction.optString("bcc", ""));
        to = replaceBracketsWithCommas(jsonAction.optString("to", ""));
        cc = replaceBracketsWithCommas(jsonAction.optString("cc", ""));
        body =  jsonAction.optString("body", "");
        subject = jsonAction.optString("subject", "");
        isHTML = jsonAction.optBoolean("isHTML");

        // Replace PAGE_URL with external page url.  so we can share it.
        if(body != null) {
            body = body.replace("<PAGE_URL>", externalPageUrl);
        }
    }

    /*
      Takes a string of the form '[string1][string2][string3]' and
      transforms it to 'string1,string2,string3'
     */
    private String replaceBracketsWithCommas(String s) {
        String replace = "";
        // Remove the [ brackets and split the array into strings.
        String splits[] = s.replace("[", "").split("]");

        // split drops trailing empty strings, so input made only of brackets such as "[]" gives no
        // pieces and returns an empty string; an empty input gives one empty piece and also ends
        // as an empty string once the last comma is cut.
        if (splits.length == 0){
            return replace;
        }

        for(int i=0; i < splits.length; i++) {
            splits[i] = splits[i].trim();
            replace = replace + splits[i] + ",";
        }
        // Drops the comma appended after the last piece.
        replace = replace.substring(0, replace.length() - 1);
        return replace;
    }

    @Override
    public void onActionExecute(PageElement pageElement, Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",to, null));
        // An empty cc or bcc becomes an empty array, because splitting "" would give one empty
        // address.
        emailIntent.putExtra(Intent.EXTRA_CC, cc.isEmpty() ? new String[0] : cc.split(","));
        emailIntent.putExtra(Intent.EXTRA_BCC, bcc.isEmpty() ? new String[0] : bcc.split(","));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));

        // Report share by email event.
        ((CoreApplication) context.getApplicationContext()).inject(this);
        // The inject call just above sets bus, which must happen before this post; the event
        // records the email medium, the to addresses and the page id.
        bus.post(new MixpanelReportShareEvent("email", MixpanelReportShareEvent.Source.page, to, getPageUuid()));
        actionFinished();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(to);
        out.writeString(cc);
        out.writeString(bcc);
        out.writeString(body);
        out.writeString(subject);
        // The boolean is stored as an int, 1 or 0, and read back with nonzero meaning true.
        out.writeInt(isHTML ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(! (o instanceof ActionOpenMail)) return false;

        final ActionOpenMail f = (ActionOpenMail) o;
        return to.equals(f.getTo()) &&
                cc.equals(f.getCc()) &&
                bcc.equals(f.getBcc()) &&
                body.equals(f.getBody()) &&
                subject.equals(f.getSubject()) &&
                isHTML == f.isHTML();
    }


    private ActionOpenMail(Parcel parcel) {
        super(parcel);
        to = parcel.readString();
        cc = parcel.readString();
        bcc = parcel.readString();
        body = parcel.readString();
        subject = parcel.readString();
        isHTML = (parcel.readInt() != 0);
    }

    public String getTo () {
        return to;
    }
    public String getCc () {
        return cc;
    }
    public String getBcc () {
        return bcc;
    }
    public String getBody () {
        return body;
    }
    public String getSubject () {
        return subject;
    }
    public boolean isHTML () {
        return isHTML;
    }


    public static final Parcelable.Creator<ActionOpenMail> CREATOR = new Parcelable.Creator<ActionOpenMail>() {
        @Override
        public ActionOpenMail createFromParcel(Parcel parcel) {
            return new ActionOpenMail(parcel);
        }

        @Override
        public ActionOpenMail[] newArray(int i) {
            return new ActionOpenMail[i];
        }
    };

}
