/*
 * Turns a button press into a BuyEvent for one publication issue and in-app purchase id, posted on
 * the injected bus. The constructor injects the bus through the CoreApplication, so the bus is set
 * before doAction can be called.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.content.Context;

import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.useraccount.events.BuyEvent;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Posts a {@link BuyEvent} for the publication issue when the button is pressed.
 */
public class BuyButtonAction implements ButtonAction  {
    private static final String TAG = BuyButtonAction.class.getName();

    @Inject
    Bus bus;

    private final PublicationIssueId publicationIssueId;
    private final Context context;
    private final String iapId;

    public BuyButtonAction(Context context, PublicationIssueId publicationIssueId, String iapId) {
        ((CoreApplication) context.getApplicationContext()).inject(this);

        this.publicationIssueId = publicationIssueId;
        this.context = context;
        this.iapId = iapId;
    }

    @Override
    public void doAction() {
        // A new event is built on each press from the id and iapId that were fixed at
        // construction.
        this.bus.post(new BuyEvent(publicationIssueId, iapId));
    }
}
