/*
 * Button action for publications the user may not open; pressing it only shows a short "Restricted
 * access." toast. The constructor injects fields through the application before storing its
 * arguments, so the context's application must be a CoreApplication or the cast fails.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.content.Context;
import android.widget.Toast;

import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Action for the button for restricted publications
 *
 */
public class RestrictedButtonAction implements ButtonAction {

    private static final String TAG = RestrictedButtonAction.class.getName();

    private final Context context;

    @Inject
    Bus bus;

    private final PublicationIssueId publicationIssueId;
    private final String iapId;
    @Inject
    UserAccountService userAccountService;

    /**
     * Injection runs first, so the bus and account service are set before any argument is stored.
     */
    public RestrictedButtonAction(Context context, PublicationIssueId issueId, String iapId){
        ((CoreApplication) context.getApplicationContext()).inject(this);
        this.publicationIssueId = issueId;
        this.context = context;
        this.iapId = iapId;
    }


    @Override
    public void doAction() {
        Toast.makeText(context, "Restricted access.", Toast.LENGTH_SHORT).show();
    }

}
