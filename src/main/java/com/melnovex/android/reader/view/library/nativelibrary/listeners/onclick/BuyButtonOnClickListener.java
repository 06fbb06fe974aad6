/*
 * Turns a buy-button tap into a purchase request. It logs the issue's store SKU and posts a
 * BuyEvent carrying the issue id and that SKU on the Otto event bus. The purchase itself is left
 * to whichever subscribers are registered.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.util.Log;
import android.view.View;

import com.melnovex.android.reader.useraccount.events.BuyEvent;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.squareup.otto.Bus;

public class BuyButtonOnClickListener implements View.OnClickListener {

    private static final String TAG = BuyButtonOnClickListener.class.getName();
    private Bus bus;
    private LibraryPublicationIssue libraryPublicationIssue;

    public BuyButtonOnClickListener(Bus bus, LibraryPublicationIssue libraryPublicationIssue) {

        this.bus = bus;
        this.libraryPublicationIssue = libraryPublicationIssue;
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "Buy Button onClick sku: " + libraryPublicationIssue.getPlayStoreCompatibleSku());
        // Bus.post delivers to registered subscribers; if none are registered for BuyEvent, the
        // tap has no effect beyond the log line.
        bus.post(new BuyEvent(libraryPublicationIssue.getPublicationIssueId(), libraryPublicationIssue.getPlayStoreCompatibleSku()));
    }
}
