/*
 * Shows a dialog previewing one library issue: title, description, cover thumbnail, a horizontal
 * strip of preview page images, and buy, subscribe, login and back buttons. Callers must pass the
 * issue, and optionally the subscription price, through the setters before the dialog is built,
 * since onCreateDialog reads them directly. Images come from local files when present; otherwise a
 * placeholder is shown and, when online, a download is requested from
 * LibraryPublicationIssueServices. From onCreate until onStop the fragment listens on the event
 * bus, reloading a preview page when its download finishes and updating button prices when store
 * inventory arrives; buy and subscribe clicks are posted back onto the same bus.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseDialogFragment;
import com.melnovex.android.reader.useraccount.events.BuyEvent;
import com.melnovex.android.reader.useraccount.events.SubscribeEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibraryUnpurchasedInventoryEvent;
import com.melnovex.android.reader.useraccount.purchase.SkuDetails;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.events.PublicationIssuePreviewThumbDownloadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

public class PreviewDialogFragment extends BaseDialogFragment {

    @Inject
    public PathFactory pathFactory;
    @Inject
    public CheckInternetConnectivityService checkInternetConnectivityService;

    @Inject
    public LibraryPublicationIssueServices libraryPublicationIssueServices;

    @Inject
    public Bus bus;
    /**
     * Set through setLibraryPublicationIssue before the dialog is created; if it is still null,
     * onCreateDialog throws on its first use.
     */
    private LibraryPublicationIssue libraryPublicationIssue;
    /**
     * Null leaves the subscribe button's layout text in place. updateInventoryEvent refreshes it,
     * so a re-created dialog shows the latest price.
     */
    private String subscriptionPriceString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The matching unregister is in onStop, so the two subscriber methods only run between
        // these two calls.
        bus.register(this);
        // Retaining the instance keeps the issue and price fields across configuration changes,
        // since they arrive only through setters and are never written to the bundle.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater bf = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View v = bf.inflate(R.layout.preview_dialog_view, null);
        // Adds preview name
        ((TextView) v.findViewById(R.id.previewIssueName)).setText(libraryPublicationIssue.getIssueTitle());
        // Adds preview description
        ((TextView) v.findViewById(R.id.previewIssueDescription)).setText(libraryPublicationIssue.getDescription());
        // Loads the publication thumb
        loadIssueThumbnail((ImageView) v.findViewById(R.id.previewIssueThumbnail));
        // Adds each preview page
        if (libraryPublicationIssue.getPreviewURLs().length > 0) {
            // The strip is only filled when the issue has preview URLs; with none, the whole
            // scrollable area is hidden instead.
            final LinearLayout previewPagesContainer = (LinearLayout) v.findViewById(R.id.previewPreviewPagesContainer);
            loadPreviewThumbnails(previewPagesContainer);
            previewPagesContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    // Compares the strip's new width to the dialog root's width after each layout.
                    // For example, a 600px strip in an 800px dialog fits and is centered, while a
                    // 1200px strip overflows and is pinned at x 0 so scrolling starts from the
                    // first page.
                    boolean shouldCenter = shouldCenterPreviewImagesInScrollable(right - left);

                    FrameLayout.LayoutParams lp  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if(shouldCenter) {
                        lp.gravity = Gravity.CENTER_HORIZONTAL;
                    } else {
                        // Aligns the preview images at the left side
                        previewPagesContainer.setX(0);
                    }

                    previewPagesContainer.setLayoutParams(lp);

                }
            });
        } else {
            v.findViewById(R.id.previewPreviewScrollable).setVisibility(View.GONE);
        }
        // Adds buy button
        Button buyButton = (Button) v.findViewById(R.id.previewBuyButton);
        // A null or empty price keeps the button's text from the layout; updateInventoryEvent may
        // fill it in later.
        String priceString = libraryPublicationIssue.getPriceString();
        if (priceString != null && !priceString.isEmpty()) {
            buyButton.setText(priceString);
        }

        buyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only posts the issue id and store SKU and then closes; the purchase
                // itself is left to whatever subscribes to BuyEvent.
                bus.post(new BuyEvent(libraryPublicationIssue.getPublicationIssueId(), libraryPublicationIssue.getPlayStoreCompatibleSku()));
                dismiss();
            }
        });
        v.findViewById(R.id.previewLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonPressed();
            }
        });
        Button subscribeButton = (Button) v.findViewById(R.id.previewSubscribeButton);
        // Only the latest issue can be subscribed from here. Older issues show "-" and get no
        // click listener.
        if (libraryPublicationIssue.isLatestIssue()) {
            if (subscriptionPriceString != null) {
                subscribeButton.setText(subscriptionPriceString);
            }
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscription is keyed by the publication's UUID string rather than by
                    // this issue's id.
                    bus.post(new SubscribeEvent(libraryPublicationIssue.getPublicationIssueId().getPublicationUuid().toString()));
                    dismiss();
                }
            });
        } else {
            subscribeButton.setText("-");
        }


        v.findViewById(R.id.previewDialogToolbarBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(v);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
        // Dismissing on stop means the dialog does not outlive the activity's stop, even though
        // the fragment instance is retained.
        dismiss();
    }

    private void onLoginButtonPressed() {
        // The preview closes before the login dialog opens, so the two are never shown together.
        // When offline, only a toast appears and the preview stays closed.
        getDialog().dismiss();
        if (checkInternetConnectivityService.isOnline()) {
            LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            loginDialogFragment.show(ft, "Login");

        } else {
            Toast.makeText(getActivity(), R.string.not_online_message, Toast.LENGTH_SHORT).show();
        }

    }

    private void loadIssueThumbnail(ImageView imageView) {

        // The cover is looked up on disk first. When it is absent, a placeholder shows and a
        // download is requested only while online.
        File thumb = new File(libraryPublicationIssue.getPublicationThumbPath());
        if (thumb.exists()) {
            Picasso.with(getActivity())
                    .load(thumb)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.thumb_placeholder));
            if (checkInternetConnectivityService.isOnline()) {
                libraryPublicationIssueServices.downloadPublicationThumb(libraryPublicationIssue.getPublicationIssueId());
            }
        }
    }

    private void loadPreviewThumbnails(LinearLayout previewContainer) {
        String[] previewURLs = libraryPublicationIssue.getPreviewURLs();

        File publicationIssuePreviewsDirectory = new File(libraryPublicationIssue.getPreviewThumbDirectoryPath());
        // Creating the preview directory up front gives downloaded page thumbnails a place to be
        // written.
        if (!publicationIssuePreviewsDirectory.exists()) {
            publicationIssuePreviewsDirectory.mkdirs();
        }


        // Converts 10 density-independent pixels to pixels, for example 20px at density 2.0; the
        // result pads each page on its left and right.
        int sidePadding = (int) (10 * getActivity().getResources().getDisplayMetrics().density);

        for (int i = 0; i < previewURLs.length; i++) {

            ImageView previewImage = new ImageView(getActivity());
            // The integer index tag is how previewImageLoaded finds this view again when the
            // download for page i completes.
            previewImage.setTag(i);
            previewImage.setAdjustViewBounds(true);

            loadPreviewThumbnail(previewURLs[i], previewImage, i);
            previewImage.setPadding(sidePadding, 0, sidePadding, 0);
            previewContainer.addView(previewImage);
        }

    }

    private void loadPreviewThumbnail(String url, ImageView previewImageView, int index) {
        // Check if thumb is downloaded
        String[] urlParts = url.split("/");
        // The local name is the URL's last path segment plus ".jpg" inside the issue's preview
        // directory, while the download address is the whole URL plus ".jpg". For "a/b/page3" this
        // gives page3.jpg locally and "a/b/page3.jpg" remotely.
        String previewThumbPath = pathFactory.createPath(
                libraryPublicationIssue.getPreviewThumbDirectoryPath(),
                urlParts[urlParts.length - 1] + ".jpg");
        String previewImageUrl = url + ".jpg";

        File thumb = new File(previewThumbPath);
        if (thumb.exists()) {
            Picasso.with(getActivity())
                    .load(thumb)
                    .into(previewImageView);
        } else {
            previewImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.preview_thumb_placeholder));
            if (checkInternetConnectivityService.isOnline()) {
                // The index travels with the download so the completion event can name which page
                // view to refresh.
                libraryPublicationIssueServices.downloadPreviewThumb(previewThumbPath, previewImageUrl, index);
            }
        }

    }

    /**
     * Called from the layout listener, so it assumes the dialog is already showing. The width is
     * the strip's current width in pixels, and a width equal to the root's counts as fitting.
     */
    private boolean shouldCenterPreviewImagesInScrollable(final int width) {
            Dialog dialog = getDialog();
            View v = dialog.findViewById(R.id.previewDialogRoot);
            int previewViewWidth = v.getWidth();

            return width <= previewViewWidth;
    }

    public void setLibraryPublicationIssue(LibraryPublicationIssue libraryPublicationIssue) {
        this.libraryPublicationIssue = libraryPublicationIssue;
    }

    public void setSubscriptionPriceString(String subscriptionPriceString) {
        this.subscriptionPriceString = subscriptionPriceString;
    }

    @Subscribe
    public void previewImageLoaded(PublicationIssuePreviewThumbDownloadedEvent event) {
        // Finds the page view by the tag set in loadPreviewThumbnails, then reruns the load; with
        // the file now on disk, this takes the Picasso branch.
        LinearLayout container = (LinearLayout) getDialog().findViewById(R.id.previewPreviewPagesContainer);
        ImageView previewThumbnail = (ImageView) container.findViewWithTag(event.getIndex());
        String previewURL = libraryPublicationIssue.getPreviewURLs()[event.getIndex()];
        loadPreviewThumbnail(previewURL, previewThumbnail, 0);
    }

    @Subscribe
    public void updateInventoryEvent(UpdateLibraryUnpurchasedInventoryEvent event) {

        // The map is keyed by Play Store SKU. An issue with no entry keeps its current price
        // string.
        Map<String, SkuDetails> skuDetailsMap = event.getSkuList();

        SkuDetails details = skuDetailsMap.get(libraryPublicationIssue.getPlayStoreCompatibleSku());
        if (details != null) {
            // Writes into the issue object itself, so a later onCreateDialog also picks up the new
            // price.
            libraryPublicationIssue.setPriceString(details.getPrice());
        }
        Button buyButton = (Button) getDialog().findViewById(R.id.previewBuyButton);
        // Unlike onCreateDialog, this sets the text even when the price is null or empty.
        buyButton.setText(libraryPublicationIssue.getPriceString());
        buyButton.invalidate();

        // Update subscription price string
        if (libraryPublicationIssue.isLatestIssue()) {

            // Stored so that a dialog rebuilt for this retained fragment starts with the same
            // subscription price.
            subscriptionPriceString = event.getSubscriptionPriceString();
            Button subscribeButton = (Button) getDialog().findViewById(R.id.previewSubscribeButton);
            subscribeButton.setText(event.getSubscriptionPriceString());
            subscribeButton.invalidate();

        }
    }

}
