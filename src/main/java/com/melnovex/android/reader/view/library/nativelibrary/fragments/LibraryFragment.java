/*
 * Shows a grid of publication issues for one publication, optionally narrowed by a UUID passed in
 * the arguments, and keeps that grid in step with events posted on an Otto bus. The fragment
 * registers with the bus in onCreate and unregisters in onDetach. Between those points its
 * @Subscribe handlers react to library loads, purchase and subscription syncs, revocations,
 * logout, download progress and connectivity changes. Most handlers update the issue objects held
 * by the injected LibraryDataService and then notify the grid's LibraryAdapter. Loading goes
 * through LibraryDataService.loadLibrary with this fragment as the LibraryDataLoaded callback, and
 * a later LibraryLoadedEvent fills the grid through setupLibraryAdapter.
 */
package com.melnovex.android.reader.view.library.nativelibrary.fragments;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.common.base.Objects;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.InternetConnectivityChangeEvent;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.useraccount.events.LogoutEvent;
import com.melnovex.android.reader.useraccount.events.PurchaseTransactionRevokedEvent;
import com.melnovex.android.reader.useraccount.events.SubscribeEvent;
import com.melnovex.android.reader.useraccount.events.UpdateIAPEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibraryPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscriptionPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySyncIndividualPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibraryUnpurchasedInventoryEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLoginOnlyContentEvent;
import com.melnovex.android.reader.useraccount.events.UpdateSubscriptionSku;
import com.melnovex.android.reader.useraccount.purchase.SinglePurchase;
import com.melnovex.android.reader.useraccount.purchase.SkuDetails;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.melnovex.android.reader.view.library.events.BackgroundTaskEvent;
import com.melnovex.android.reader.view.library.events.BundleDownloadInterruptedEvent;
import com.melnovex.android.reader.view.library.events.DownloadProgressEvent;
import com.melnovex.android.reader.view.library.events.LibraryStateChangeEvent;
import com.melnovex.android.reader.view.library.events.PublicationIssueArchivedEvent;
import com.melnovex.android.reader.view.library.events.PublicationThumbDownloadedEvent;
import com.melnovex.android.reader.view.library.events.PurchaseStateChangeEvent;
import com.melnovex.android.reader.view.library.nativelibrary.PreviewDialogFragment;
import com.melnovex.android.reader.view.library.nativelibrary.adapters.LibraryAdapter;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadFailedEvent;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadedEvent;
import com.melnovex.android.reader.view.library.nativelibrary.events.ShowPreviewDialogEvent;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloadAsyncTask;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONObject;

public class LibraryFragment extends BaseFragment implements LibraryDataService.LibraryDataLoaded {

    /**
     * Argument key holding a publication UUID as a string. When arguments are present, onCreate
     * parses it into publicationUuidFilter.
     */
    public final static String PUBLICATION_UUID_FILTER = "PUBLICATION_UUID_FILTER";

	private static final String TAG = LibraryFragment.class.getName();
    /**
     * The injected fields are package-private so that LibraryFragment$$InjectAdapter can assign
     * them directly.
     */
    @Inject
    Bus bus;
    @Inject
    LoadLibraryService loadLibraryService;
    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;
    @Inject
    BundleDownloadThreadPoolExecutor bundleDownloadThreadPool;
    @Inject
    IssueMetaDataService issueMetaDataService;
    @Inject
    UserAccountService userAccountService;
    @Inject
    LibraryAdapterPresenter libraryAdapterPresenter;
    @Inject
    LibraryDataService libraryDataService;
    @Inject
    DownloadProgressUpdatePresenter downloadProgressUpdatePresenter;
    private GridView libraryGrid;
    /**
     * Subscription price from the latest unpurchased-inventory event, handed on to preview
     * dialogs. It is null until that event arrives.
     */
    private String subscriptionPriceString;
    /**
     * The publication this build shows, read from resources in onCreate. It is sent with subscribe
     * events and with every library load.
     */
    private String publicationUuid;
    /**
     * Null means no filter. onCreateView compares it with the data service's last filter to decide
     * whether to reload.
     */
    private UUID publicationUuidFilter;
    /**
     * One builder is reused for every load-failure dialog, and each
     * createLibraryLoadFailedAlertDialog call sets the same title, message and button on it again
     * before create.
     */
    private AlertDialog.Builder alertDialogBuilder;

    /**
     * Made visible when the loaded library has a subscription, or when a banner event asks for it.
     * A click posts a SubscribeEvent for publicationUuid.
     */
    private ImageView subscribeBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration lasts from onCreate to onDetach, which is a longer span than the view's
        // lifetime.
        bus.register(this);
        // A retained instance keeps its filter, price string and builder across configuration
        // changes, and onCreate does not run again for it, so the bus registration carries over.
        setRetainInstance(true);
        // Builder for the "not online" alert dialog
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        publicationUuid = getResources().getString(R.string.publication_uuid);
        Bundle args = getArguments();
        // Without arguments the filter stays null, and the whole publication is loaded.
        publicationUuidFilter = null;
        if(args!=null)
        {
            String uuidFilterString = args.getString(PUBLICATION_UUID_FILTER,null);
            publicationUuidFilter = UUID.fromString(uuidFilterString);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Adds the issue view menu items to the menu after the superclass has contributed its own.
        inflater.inflate(R.menu.issue_view_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_library, parent, false);
        libraryGrid = (GridView) v.findViewById(R.id.libraryGrid);
        subscribeBanner = (ImageView) v.findViewById(R.id.subscribeBanner);
        // The banner click only posts an event; the subscription flow itself is handled by
        // whichever subscriber receives SubscribeEvent.
        subscribeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bus.post(new SubscribeEvent(publicationUuid));
            }
        });
        // Load only when nothing is loaded yet, or when the filter (none included) differs from the
        // one the data service last loaded with. Otherwise the existing list is shown right away.
        if(libraryDataService.getAllIssuesList()==null
                ||(!Objects.equal(publicationUuidFilter, libraryDataService.getPublicationUuidFilter())))
        {
            // The fragment passes itself as the LibraryDataLoaded callback, so onLibraryDataLoaded
            // runs once the data arrives.
            libraryDataService.loadLibrary(getActivity(), this, publicationUuid, publicationUuidFilter);
            // The background login runs only when the has_login resource flag is set. Both
            // callbacks ignore the outcome.
            if (getResources().getBoolean(R.bool.has_login)) {
                userAccountService.attemptBackgroundLogin(new UserAccountService.UserLoginServiceListener() {
                    @Override
                    public void loginCompleted(UserSession userSession) {
                        // no-op
                    }

                    @Override
                    public void loginFailed() {
                        // no-op
                    }
                });
            }
        }
        else
        {
            // The data already matches this filter, for example when a retained fragment recreates
            // its view. The grid is therefore filled from the cached list without a reload.
            setupLibraryAdapter();
        }
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The threshold picks the banner image. For example, 720 dp selects the landscape image,
        // while exactly 600 dp selects the portrait one.
        if (newConfig.screenWidthDp > 600)
        {
            subscribeBanner.setImageResource(R.drawable.subscribe_banner_landscape);
        }
        else
        {
            subscribeBanner.setImageResource(R.drawable.subscribe_banner_portrait);
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    }
    @Override
    public void onStop() {
    	super.onStop();
    	
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is also unregistered from the bus when the view goes away. It is null if no
        // load has reached setupLibraryAdapter yet, hence the check.
        if(libraryGrid.getAdapter()!=null) {
            bus.unregister(libraryGrid.getAdapter());
        }
    }

    @Override
    public void onDetach() {
        // Unregistering before super means no further bus event reaches this fragment once it is
        // detached.
        bus.unregister(this);
        super.onDetach();
    }

    @SuppressWarnings("ConstantConditions")
    void setupLibraryAdapter() {
        final LibraryAdapter oldAdapter = (LibraryAdapter) libraryGrid.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.clear();
            oldAdapter.addAll(libraryDataService.getAllIssuesList());
            oldAdapter.notifyDataSetChanged();
        }
        else
        {
            final LibraryAdapter libraryAdapter = new LibraryAdapter(getActivity(), libraryDataService.getAllIssuesList(),libraryAdapterPresenter);
            libraryGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Cells are rebound once when the grid comes to rest, rather than on every
                    // scroll callback.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    {
                        libraryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            libraryGrid.setAdapter(libraryAdapter);
        }
    }

    @Override
    public void onLibraryDataLoaded(List<LibrarySubscription> librarySubscriptions, List<String> skuList, boolean fromCache, boolean hasLoginOnlyContent) {
        libraryDataService.getAllIssuesList();
        // posting google play event to load library purchases
        if ((!getResources().getBoolean(R.bool.ignore_subscriptions)) &&
                (librarySubscriptions!=null)&&(librarySubscriptions.get(0)!=null)) {
            Log.i(TAG,"BILLING subscription: have subscription on library loaded");
            bus.post(new UpdateSubscriptionSku(librarySubscriptions.get(0).getPlayStoreCompatibleSku()));
            subscribeBanner.setVisibility(View.VISIBLE);
            subscribeBanner.invalidate();

        }
        // Billing needs either individual SKUs or a subscription list. For example, an empty
        // skuList together with null subscriptions skips this block.
        if((skuList.size() > 0) || (librarySubscriptions!=null))
        {
            String key = getResources().getString(R.string.base64EncodedPublicKey);
            // Without a configured billing key, no billing update is posted.
            if(!key.isEmpty())
            {
                // Data from the cache skips the refresh, so only a network load asks the store for
                // current purchase information.
                if (!fromCache) {
                    Log.i(TAG,"BILLING subscription: posting updateIABEvent");
                    bus.post(new UpdateIAPEvent(skuList));
                }
            }
        }
        if (hasLoginOnlyContent) {
            bus.post(new UpdateLoginOnlyContentEvent());
        }
    }

    @Subscribe
    public void onLibraryLoadedEvent(LibraryLoadedEvent libraryLoadedEvent) {
        // The grid is rebuilt only while the fragment reports itself visible to the user.
        if (getUserVisibleHint())
        {
            setupLibraryAdapter();
        }
    }

    @Subscribe
    public void onLibraryLoadFailedEvent(LibraryLoadFailedEvent libraryloadFailedEvent) {
        // The dialog appears only while the fragment is visible, so a hidden fragment never shows
        // it.
        if (getUserVisibleHint())
        {
            AlertDialog libraryLoadFailedDialog = createLibraryLoadFailedAlertDialog(getActivity());
            libraryLoadFailedDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs only once an adapter has been set. The fade-in and refresh rebind the cells to
        // whatever the issue objects hold at that moment.
        if (isVisibleToUser &&
                (libraryGrid != null) &&
                (libraryGrid.getAdapter() != null)) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            libraryGrid.startAnimation(fadeInAnimation);
            ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Reconfigures the shared builder and returns a new dialog each time. Its single button just
     * dismisses the dialog.
     */
    private AlertDialog createLibraryLoadFailedAlertDialog(Context context) {
        // Set the title, message and dismiss button
        alertDialogBuilder.setTitle("Device not connected to the internet")
                .setMessage(context.getResources().getString(R.string.not_online_message))
                .setPositiveButton(R.string.not_online_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Create the alert dialog
        return alertDialogBuilder.create();
    }

    @Subscribe
    public void purchaseTransactionRevokedEvent(PurchaseTransactionRevokedEvent purchaseTransactionRevokedEvent)
    {
        // Every loaded issue is checked rather than stopping at the first match, so a transaction
        // that covers several issues has all of them revoked.
        Collection<LibraryPublicationIssue> libraryPublicationIssueCollection = libraryDataService.getUuidToLibraryPublicationIssueMap().values();
        LibraryPublicationIssue publicationIssue;
        Iterator iterator = libraryPublicationIssueCollection.iterator();
        while (iterator.hasNext())
        {
            publicationIssue = (LibraryPublicationIssue)iterator.next();
            // Free issues that are not login-only are skipped without a transaction lookup.
            if(publicationIssue.isFree() && !publicationIssue.isLoginOnly()) {
                continue;
            }
            String transactionId = issueMetaDataService.getTransactionId(publicationIssue.getPublicationIssueId().getPublicationIssueUuid());
            // A null stored ID never matches.
            if((transactionId!=null)&&(transactionId.equals(purchaseTransactionRevokedEvent.getTransactionId())))
            {
                // The login-only flag is passed to the revoke call together with the issue ID.
                libraryPublicationIssueServices.revokePublicationAccess(publicationIssue.getPublicationIssueId(), publicationIssue.isLoginOnly());
            }
        }
    }

    @Subscribe
    public void updateInAppPurchases(UpdateLibraryUnpurchasedInventoryEvent updateLibraryUnpurchasedInventoryEvent)
    {
        // Kept for later preview dialogs, which receive it in showPreviewDialog.
        subscriptionPriceString = updateLibraryUnpurchasedInventoryEvent.getSubscriptionPriceString();
        List<LibraryPublicationIssue> libraryPublicationIssueList = libraryDataService.getAllIssuesList();
        LibraryPublicationIssue libraryPublicationIssue;
        SkuDetails skuDetails;
        Iterator iterator = libraryPublicationIssueList.iterator();
        while(iterator.hasNext())
        {
            libraryPublicationIssue = (LibraryPublicationIssue)iterator.next();
            if(libraryPublicationIssue.isFree())
            {
                continue;
            }
            // The event's SKU map is keyed by the store-compatible SKU. Paid issues with no entry
            // keep their previous price string.
            skuDetails = (SkuDetails) updateLibraryUnpurchasedInventoryEvent.getSkuList().get(libraryPublicationIssue.getPlayStoreCompatibleSku());
            // Prices are copied only when the show_issue_prices resource flag is set.
            if(skuDetails!=null&&getResources().getBoolean(R.bool.show_issue_prices))
            {
                libraryPublicationIssue.setPriceString(skuDetails.getPrice());
            }
        }
    }
    @Subscribe
    public void updateLibraryPurchasesEvent(UpdateLibraryPurchasesEvent updateLibraryPurchasesEvent)
    {
        // Matches receipts to issues by SKU. An issue with a receipt is marked bought with that
        // receipt. A paid issue without one has its purchase state set to BUYABLE, whatever it was
        // before. A free issue without one is left unchanged.
        List<LibraryPublicationIssue> libraryPublicationIssueList = libraryDataService.getAllIssuesList();

        JSONObject jsonObject;
        LibraryPublicationIssue libraryPublicationIssue;
        Iterator iterator = libraryPublicationIssueList.iterator();
        while(iterator.hasNext())
        {
            libraryPublicationIssue = (LibraryPublicationIssue)iterator.next();
            jsonObject = (JSONObject) updateLibraryPurchasesEvent.getReceiptMap().get(libraryPublicationIssue.getPlayStoreCompatibleSku());
            if(jsonObject!=null)
            {
                libraryPublicationIssueServices.markAsBought(libraryPublicationIssue.getPublicationIssueId(),jsonObject);
            }
            else if(!libraryPublicationIssue.isFree())
            {
                libraryPublicationIssue.setPurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE);
            }
        }

    }
    @Subscribe
    public void updateLibrarySyncIndividualPurchasesEvent(UpdateLibrarySyncIndividualPurchasesEvent updateLibrarySyncPurchasesEvent)
    {
        // Indexed by publication UUID so each issue can look up its purchase. A later purchase
        // with the same UUID replaces an earlier one.
        Map<UUID,SinglePurchase> uuidToSinglePurchaseMap = new HashMap<UUID,SinglePurchase>();
        Iterator iterator = updateLibrarySyncPurchasesEvent.getSinglePurchases().iterator();
        while(iterator.hasNext())
        {
            SinglePurchase singlePurchase = (SinglePurchase) iterator.next();
            uuidToSinglePurchaseMap.put(singlePurchase.getPublicationUuid(),singlePurchase);
        }
        List<LibraryPublicationIssue> libraryPublicationIssueList = libraryDataService.getAllIssuesList();
        LibraryPublicationIssue lpi;
        SinglePurchase singlePurchase;

        iterator = libraryPublicationIssueList.iterator();
        while(iterator.hasNext())
        {
            lpi = (LibraryPublicationIssue)iterator.next();
            // Free issues are reconciled only when they are login-only.
            if(lpi.isFree()&&!lpi.isLoginOnly()) {
                continue;
            }
            // issues with a stored receipt are left as they are
            if(issueMetaDataService.getReceiptJson(lpi.getPublicationIssueId().getPublicationIssueUuid())!=null) {

                continue;
            }
            singlePurchase = uuidToSinglePurchaseMap.get(lpi.getPublicationIssueId().getPublicationIssueUuid());
            // issues the account's subscriptions cover are left to the subscription events
            if(singlePurchase==null && updateLibrarySyncPurchasesEvent.getSubscriptionIssues().contains(lpi.getPublicationIssueId().getPublicationIssueUuid())) {
                continue;
            }
            // The issue is neither bought nor covered by a subscription. Its stored transaction ID
            // is cleared, and it falls back to RESTRICTED if it is login-only, or to BUYABLE
            // otherwise.
            if(singlePurchase==null) {
                // With the ID cleared, purchaseTransactionRevokedEvent no longer matches this
                // issue.
                issueMetaDataService.storeTransactionId(lpi.getPublicationIssueId().getPublicationIssueUuid(),null);
                if(lpi.isLoginOnly()) {
                    lpi.setPurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.RESTRICTED);
                } else {
                    lpi.setPurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE);
                }
                // an issue missing from the synced purchases must not stay viewable, so archive it
                if (lpi.getLibraryPublicationIssueState() == LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE) {
                    libraryPublicationIssueServices.archivePublication(lpi.getPublicationIssueId());
                }
            }
            else
            {
                // The transaction ID is stored so that a later revocation can find this issue. No
                // receipt JSON is passed to markAsBought on this path.
                issueMetaDataService.storeTransactionId(lpi.getPublicationIssueId().getPublicationIssueUuid(),singlePurchase.getTransactionId());
                libraryPublicationIssueServices.markAsBought(lpi.getPublicationIssueId(), null);
            }
        }

        ((LibraryAdapter)libraryGrid.getAdapter()).notifyDataSetChanged();
    }
    @Subscribe
    public void updateLibrarySubscriptionPurchaseEvent(UpdateLibrarySubscriptionPurchasesEvent updateLibrarySubscriptionPurchasesEvent)
    {

        // Every listed issue UUID is marked bought with the single subscription receipt carried by
        // the event. UUIDs that are not in the loaded map are skipped, and no grid refresh happens
        // here.
        Iterator iterator = updateLibrarySubscriptionPurchasesEvent.getPublicationIssues().iterator();
        LibraryPublicationIssue libraryPublicationIssue;
        UUID cur;
        while(iterator.hasNext())
        {
            cur = (UUID)iterator.next();
            libraryPublicationIssue = (LibraryPublicationIssue) libraryDataService.getUuidToLibraryPublicationIssueMap().get(cur);
            Log.i(TAG,"BILLING subscription: lpi: "+libraryPublicationIssue);
            if(libraryPublicationIssue!=null)
            {
                JSONObject receipt = updateLibrarySubscriptionPurchasesEvent.getReceipt();
                Log.i(TAG,"BILLING subscription: receipt: "+receipt);
                libraryPublicationIssueServices.markAsBought(libraryPublicationIssue.getPublicationIssueId(),receipt);
            }
        }
    }


    @Subscribe
    public void backgroundTaskCreatedEvent(BackgroundTaskEvent backgroundTaskEvent) {
        CoreApplication app = (CoreApplication) getActivity().getApplication();
        RangedFileDownloadAsyncTask currentBackgroundTask = app.getCurrentBackgroundTaskForPublicationIssue(backgroundTaskEvent.getPublicationIssueUUID());

        if ((currentBackgroundTask == null) ||
                (currentBackgroundTask.isCancelled())) {
            app.setCurrentBackgroundTaskForPublicationIssue(backgroundTaskEvent.getPublicationIssueUUID(), backgroundTaskEvent.getTask());
            // The task runs on the injected bundle download pool rather than on the default
            // AsyncTask executor.
            backgroundTaskEvent.getTask().executeOnExecutor(bundleDownloadThreadPool);
        } else {
            switch (currentBackgroundTask.getStatus()) {
                case RUNNING:
                    // already running...
                    LibraryPublicationIssue lpi = (LibraryPublicationIssue) libraryDataService.getUuidToLibraryPublicationIssueMap().get(backgroundTaskEvent.getPublicationIssueUUID());
                    if (lpi != null) {
                        lpi.setState(LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOADING);
                        // reset the download progress to an empty one
                        lpi.setDownloadProgress(
                                new RangedFileDownloader.RangedDownloadProgress() {
                                    @Override
                                    public boolean isComplete() {
                                        // A zero-length progress that is never complete. The next
                                        // DownloadProgressEvent for this issue replaces it.
                                        return false;
                                    }

                                    @Override
                                    public long getContentLength() {
                                        return 0;
                                    }

                                    @Override
                                    public long getBytesDownloaded() {
                                        return 0;
                                    }

                                    @Override
                                    public void resetDownloadProgress() {

                                    }
                                }
                                );
                        ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
                    }

                    break;
                case FINISHED:
                    // The finished task is replaced by the new one, which is tracked and started
                    // exactly as in the first branch.
                    app.setCurrentBackgroundTaskForPublicationIssue(backgroundTaskEvent.getPublicationIssueUUID(), backgroundTaskEvent.getTask());
                    backgroundTaskEvent.getTask().executeOnExecutor(bundleDownloadThreadPool);
                    break;
            }
        }
    }

    @Subscribe
    public void libraryStateChanged(LibraryStateChangeEvent libraseryEvent) {
        // While the fragment is visible, the new state is written into the data service and the
        // grid is refreshed. While it is hidden, this handler drops the event.
        if (getUserVisibleHint()) {
            Log.i(TAG, "StateChangedEvent: " + libraseryEvent.getLibraryPublicationIssueState());
            libraryDataService.updateStateForLibraryPublicationIssue(libraseryEvent.getPublicationIssueUuid(),
                    libraseryEvent.getLibraryPublicationIssueState());
            ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Subscribe
    public void libraryPurchaseStateChanged(PurchaseStateChangeEvent purchaseStateChangeEvent)
    {
        // Follows the same visibility rule as libraryStateChanged, but for the purchase state.
        if(getUserVisibleHint()) {
            libraryDataService.updatePurchaseStateForLibraryPublicationIssue(purchaseStateChangeEvent.getPublicationIssueUuid(),
                    purchaseStateChangeEvent.getPurchaseState());
            ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLibraryPublicationIssueArchived(PublicationIssueArchivedEvent archivedEvent) {
        // The issue's current progress object is reset in place rather than replaced. Issues that
        // are missing from the map, or that have no progress, are ignored.
        LibraryPublicationIssue lpi = (LibraryPublicationIssue) libraryDataService.getUuidToLibraryPublicationIssueMap().get(archivedEvent.getPublicationIssueUuid());

        if ((lpi != null) && (lpi.getDownloadProgress()!=null)) {
            lpi.getDownloadProgress().resetDownloadProgress();
        }
    }

    @Subscribe
    public void downloadProgressEvent(DownloadProgressEvent downloadProgressEvent)
    {

        // Stores the latest progress on the issue, then updates only the grid cell tagged with
        // that issue's UUID instead of refreshing the whole adapter.
        LibraryPublicationIssue lpi = (LibraryPublicationIssue) libraryDataService.getUuidToLibraryPublicationIssueMap().get(downloadProgressEvent.getPublicationIssueUuid());
        if(lpi!=null) {
            lpi.setDownloadProgress(downloadProgressEvent.getDownloadProgress());
            View cellToBeInvalidated = libraryGrid.findViewWithTag(lpi.getPublicationIssueId().getPublicationIssueUuid());
            // When no cell carries that tag, only the stored progress changes.
            if(cellToBeInvalidated!=null) {
                downloadProgressUpdatePresenter.updateViewsForDownloadProgress(downloadProgressEvent.getDownloadProgress(), cellToBeInvalidated);
            }
        }
    }

    @Subscribe
    public void librarySubscribePublicationEvent(UpdateLibrarySubscribeBannerEvent updateLibrarySubscribeBannerEvent)
    {
        // GONE also removes the banner's space from the layout, whereas VISIBLE restores it.
        if(updateLibrarySubscribeBannerEvent.showSubscribeBanner())
        {
            subscribeBanner.setVisibility(View.VISIBLE);
        }
        else
        {
            subscribeBanner.setVisibility(View.GONE);
        }
    }
    @Subscribe
    public void thumbnailsDownloadedEvent(PublicationThumbDownloadedEvent publicationThumbDownloadedEvent)
    {
        // TODO: Ideally should update library based on publication uuid of thumb being downloaded.
        ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe
    public void bundleDownloadFailed(BundleDownloadInterruptedEvent bundleDownloadInterruptedEvent) {
        // Only a toast is shown; neither issue state nor task tracking changes here.
        Toast.makeText(getActivity(), R.string.download_interrupted, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void internetConnectivityChanged(InternetConnectivityChangeEvent internetConnectivityChangeEvent) {
        // isntConnected is negated, so this branch runs when a connection exists.
        if (!internetConnectivityChangeEvent.isntConnected()) {
            // there is some sort of internet, attempt to refresh library if old
            long now = System.currentTimeMillis();
            int threshold = getResources().getInteger(R.integer.library_refresh_time);
            // The cutoff is the threshold in seconds converted to milliseconds. For example, with
            // a threshold of 3600 and a last load two hours ago, the timestamp is below now minus
            // 3,600,000 ms, so a reload starts.
            long refreshTimeoutAgo = now - (threshold*1000);
            // A timestamp of 0 means no load has been recorded, so the library is loaded
            // regardless of the threshold.
            if ((loadLibraryService.getLibraryLoadedTimestamp()==0)|| (loadLibraryService.getLibraryLoadedTimestamp()  < refreshTimeoutAgo)) {
                libraryDataService.loadLibrary(getActivity(), this, publicationUuid, publicationUuidFilter);
            }
        }
    }

    @Subscribe
    public void logoutEvent(LogoutEvent logoutEvent) {
        // login-only issues become restricted, accessible paid issues without a receipt become buyable
        List<LibraryPublicationIssue> libraryPublicationIssueList = libraryDataService.getAllIssuesList();
        // Issues with a stored receipt stay ACCESSIBLE. Free issues are changed only if they are
        // login-only, and states other than ACCESSIBLE are kept for issues that are not
        // login-only.
        for (LibraryPublicationIssue lpi: libraryPublicationIssueList) {
            if (lpi.isLoginOnly()) {
                lpi.setPurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.RESTRICTED);
            } else if (lpi.getPurchaseState()==LibraryPublicationIssue.LibraryPublicationPurchaseState.ACCESSIBLE) {
                if ((issueMetaDataService.getReceiptJson(lpi.getPublicationIssueId().getPublicationIssueUuid())==null) &&
                        !lpi.isFree()) {
                    lpi.setPurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE);
                }
            }
        }
        ((LibraryAdapter) libraryGrid.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe
    public void showPreviewDialog(ShowPreviewDialogEvent showPreviewDialogEvent)
    {

        PreviewDialogFragment previewDialogFragment = new PreviewDialogFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        previewDialogFragment.setLibraryPublicationIssue(showPreviewDialogEvent.getPublicationIssue());
        previewDialogFragment.setSubscriptionPriceString(subscriptionPriceString);
        // show adds the dialog under the tag Preview and commits the transaction itself.
        previewDialogFragment.show(ft,"Preview");
    }
}
