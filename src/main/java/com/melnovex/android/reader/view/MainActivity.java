/*
 * Runs the library screen: onCreate subscribes the analytics subscriber and this activity to the
 * event bus, records the installed version, chooses one of three layouts from resources (a
 * single-issue launcher, a branded library, or two action-bar tabs "All Issues" and "My Library")
 * and sets up billing when a public key resource is non-empty. After that it is driven mostly by
 * bus events: purchase and subscription requests go to openIabWrapper, sync requests switch on an
 * action-bar spinner, and every menu change goes through invalidateOptionsMenu, which reruns
 * onCreateOptionsMenu against showActionBarSpinner and the current user session. The two
 * shouldReport flags let onStart and onStop skip one open or close analytics event around an issue
 * viewer. onAppUpdated clears the external cache and saved issue states when upgrading from before
 * VERSION_SWITCHED_INTERNAL_STORAGE.
 */
package com.melnovex.android.reader.view;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.IssueViewerActivityFinishedEvent;
import com.melnovex.android.reader.event.IssueViewerActivityLaunchedEvent;
import com.melnovex.android.reader.event.NotifyBookmarksIssueArchived;
import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.openaib.OpenIABWrapper;
import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.reporting.events.MixpanelReportCloseAppEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportOpenAppEvent;
import com.melnovex.android.reader.useraccount.events.BuyEvent;
import com.melnovex.android.reader.useraccount.events.LogoutEvent;
import com.melnovex.android.reader.useraccount.events.SubscribeEvent;
import com.melnovex.android.reader.useraccount.events.SyncMagazineApiPurchasesEvent;
import com.melnovex.android.reader.useraccount.events.UpdateIAPEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.useraccount.events.UpdateSubscriptionSku;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.PushNotificationRegistrationService;
import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.melnovex.android.reader.util.appinfo.VersionName;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.SingleIssueLauncherFragment;
import com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment;
import com.melnovex.android.reader.view.library.events.UpdateOptionsMenuEvent;
import com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment;
import com.melnovex.android.reader.view.library.settings.SettingsActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.Lazy;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public class MainActivity extends BaseFragmentActivity implements AppInfoService.AppListener {
	private final String TAG = MainActivity.class.getName();
	/**
	 * Threshold for onAppUpdated: only an upgrade from a version ranked below this one triggers
	 * the cache and state cleanup.
	 */
	private static final String VERSION_SWITCHED_INTERNAL_STORAGE = "1.12.0";

    /**
     * These fields are package-private so MainActivity$$InjectAdapter in the same package can
     * assign them; onCreate dereferences several of them, so injection must be complete before it
     * runs.
     */
    @Inject
	Bus bus;
	@Inject
	MixpanelSubscriber mixpanelSubscriber;

    /**
     * Lazy handles mean only the fragments of the layout branch chosen in onCreate are ever
     * constructed.
     */
    @Inject Lazy<SingleIssueLauncherFragment> singleIssueLauncherFragment;
    @Inject Lazy<LibraryFragment> libraryFragmentProvider;
    @Inject Lazy<MyLibraryFragment> myLibraryFragmentProvider;
    @Inject Lazy<BrandedLibraryFragment> brandedLibraryFragmentProvider;
    @Inject PushNotificationRegistrationService pushNotificationRegistrationService;
	@Inject BookmarkingDatabaseHelper bookmarkDatabase;
	@Inject UserAccountService userAccountService;
	@Inject SyncMagazineApiPurchasesService syncMagazineApiPurchaseService;
    @Inject AppInfoService appInfoService;
	@Inject IssueMetaDataService issueMetaDataService;
    @Inject CheckInternetConnectivityService checkInternetConnectivityService;

	/**
	 * Read from resources in onCreate and passed on to SettingsActivity.
	 */
	private String publicationUuid;
	/**
	 * Assigned only in onCreate when base64EncodedPublicKey is non-empty; onActivityResult and the
	 * buy, subscribe and purchase-sync handlers call it directly, so they require that resource to
	 * be set.
	 */
	private OpenIABWrapper openIabWrapper;
	/**
	 * Stays null until an UpdateSubscriptionSku event arrives; until then settings and
	 * subscription requests receive null.
	 */
	private String subscriptionSku = null;
	private boolean showSubscribeOption = false;
	/**
	 * While true and a user session exists, the menu shows the spinner item in place of the logout
	 * item; it is switched on by the two sync handlers and set from the event in
	 * updateOptionsMenu.
	 */
	private boolean showActionBarSpinner = false;
	/**
	 * Both flags start true, are cleared by an issue viewer event, and are reset to true after
	 * each check in onStart/onStop, so one event suppresses exactly one report.
	 */
	private boolean shouldReportOpenAppEvent = true;
	private boolean shouldReportAppCloseEvent = true;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any event is posted so the analytics subscriber sees the open event
		// from onStart; onDestroy undoes this registration.
		mixpanelSubscriber.subscribe(bus);
		pushNotificationRegistrationService.registerForPushNotifications(this);
        // The listener is in place before storeVersionName is called, so any onAppUpdated callback
        // raised while storing the version can reach this activity.
        appInfoService.setAppListener(this);

		// get app version
		try {
			// Flags 0 request no extra package data, only the basic fields read here; if the
			// lookup throws, the trace is printed and no version is stored.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appInfoService.storeVersionName(packageInfo.versionName);
			Log.i(TAG, "PackageInfo --- versionName: " + packageInfo.versionName + " | first install time: " + packageInfo.firstInstallTime + " | last update time: " + packageInfo.lastUpdateTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		publicationUuid = getResources().getString(R.string.publication_uuid);
		// Registration enables every @Subscribe method below; it must be paired with the
		// unregister in onDestroy.
		bus.register(this);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setLogo(R.drawable.ic_action_bar_logo);

		// get the fragment manager
		FragmentManager fragmentManager = getFragmentManager();
		// get library fragment
		Fragment libraryFragment = fragmentManager.findFragmentById(R.id.libraryContainer);

		// if library fragment is not created
		if(libraryFragment == null) {
            // A non-empty single_issue_publication_uuid takes precedence over use_branded_library;
            // only when it is empty is the branded flag checked, and only when that is false are
            // the tabs built.
            String publicationIssueUuid = getResources().getString(R.string.single_issue_publication_uuid);

            if(publicationIssueUuid != null && !publicationIssueUuid.isEmpty()) {
                Fragment singleFragment = singleIssueLauncherFragment.get();

                fragmentManager.beginTransaction()
                        .add(R.id.libraryContainer, singleFragment)
                        .commit();
            } else if(getResources().getBoolean(R.bool.use_branded_library)) {
                libraryFragment = brandedLibraryFragmentProvider.get();
                // The branded library runs with the action bar hidden; the tabbed branch shows it
                // again explicitly.
                actionBar.hide();
                fragmentManager.beginTransaction()
                               .add(R.id.libraryContainer, libraryFragment)
                               .commit();
            } else {
                // Tablets may rotate freely while phones stay in portrait, either upright or
                // upside down.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                if (isTablet) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                Fragment allIssuesFragment = libraryFragmentProvider.get();
                Fragment myLibraryFragment = myLibraryFragmentProvider.get();

                // An intent extra "publication_uuid" reaches only the All Issues fragment, as
                // argument PUBLICATION_UUID_FILTER; it is set here, before the fragment is added,
                // because arguments cannot be changed once it is attached.
                String publicationUuidFilter = getIntent().getStringExtra("publication_uuid");
                if (publicationUuidFilter != null && !publicationUuidFilter.isEmpty()) {

                    Bundle extras = new Bundle();
                    extras.putString("PUBLICATION_UUID_FILTER", publicationUuidFilter);
                    allIssuesFragment.setArguments(extras);
                }

                // The first tab added to the action bar becomes the selected one, so All Issues
                // starts as the active tab.
                actionBar.addTab(
                        actionBar.newTab()
                                 .setText("All Issues")
                                 .setTabListener(new ActionBar.TabListener() {
                                     @Override
                                     public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                                         // The transaction is supplied and committed by the action
                                         // bar, so only show/hide is queued here; the visibility
                                         // hint tells the fragment whether it is on screen.
                                         ft.show(allIssuesFragment);
                                         allIssuesFragment.setUserVisibleHint(true);
                                     }

                                     @Override
                                     public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                                         ft.hide(allIssuesFragment);
                                         allIssuesFragment.setUserVisibleHint(false);
                                     }

                                     // Reselecting the active tab intentionally changes nothing.
                                     @Override
                                     public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                                     }
                                 }));

                actionBar.addTab(
                        actionBar.newTab()
                                 .setText("My Library")
                                 .setTabListener(new ActionBar.TabListener() {
                                     @Override
                                     public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                                         // Mirrors the All Issues listener: the two tabs toggle
                                         // which of the two stacked fragments is shown.
                                         ft.show(myLibraryFragment);
                                         myLibraryFragment.setUserVisibleHint(true);
                                     }

                                     @Override
                                     public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                                         ft.hide(myLibraryFragment);
                                         myLibraryFragment.setUserVisibleHint(false);
                                     }

                                     @Override
                                     public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                                     }
                                 })
                );

                actionBar.show();

                //add my library fragment first so all issues is shown on top of it and visible
                getFragmentManager().beginTransaction()
                                    .add(R.id.libraryContainer, myLibraryFragment)
                                    .commit();
                // Its hint is cleared right after adding because it starts underneath All Issues
                // and is not what the user sees.
                myLibraryFragment.setUserVisibleHint(false);

                getFragmentManager().beginTransaction()
                                    .add(R.id.libraryContainer, allIssuesFragment)
                                    .commit();
            }
		}

        // An empty key resource disables in-app billing entirely and leaves openIabWrapper null.
        if(!getResources().getString(R.string.base64EncodedPublicKey).isEmpty()) {
            //setup billing for OpenIAB
            openIabWrapper = new OpenIABWrapper(this);
            openIabWrapper.setupBilling();
        }
	}

	@Subscribe
	public void removeBookmarksForArchivedBundle(NotifyBookmarksIssueArchived event) {
		// Bookmarks are kept in a table per issue, so archiving an issue drops the table named by
		// its issue uuid.
		bookmarkDatabase.removeTable(event.getPublicationIssueUuid());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.library_view_menu, menu);

		// When has_login is false the login, logout and spinner items keep their visibility from
		// the menu resource.
		if(getResources().getBoolean(R.bool.has_login)) {
			MenuItem menuItemLogin = menu.findItem(R.id.login);
			MenuItem menuItemLogout = menu.findItem(R.id.logout);
			MenuItem actionBarSpinner = menu.findItem(R.id.actionBarSpinner);

			// Three cases: session present and a sync running hides login and shows the spinner;
			// session present and idle hides login and shows logout; no session shows only login.
			if(userAccountService.getCurrentUserSession() != null && showActionBarSpinner) {
				menuItemLogin.setVisible(false);
				actionBarSpinner.setVisible(true);
			} else if(userAccountService.getCurrentUserSession() != null) {
				menuItemLogin.setVisible(false);
				menuItemLogout.setVisible(true);
			} else {
				menuItemLogin.setVisible(true);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int itemClicked = item.getItemId();

        // on settings selected
        if (itemClicked == R.id.settings) {
            // The subscribe flag mirrors the current banner: a missing banner view or one not
            // VISIBLE gives false.
            View subscriptionBannerView = findViewById(R.id.subscribeBanner);
            boolean settingsShowsSubscribe = false;
            if (subscriptionBannerView != null) {
                if (subscriptionBannerView.getVisibility() == View.VISIBLE) {
                    settingsShowsSubscribe = true;
                }
            }

            Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
            settingsIntent.putExtra("SHOW_SUBSCRIBE_KEY", settingsShowsSubscribe);
            settingsIntent.putExtra("PUBLICATION_UUID_STRING_KEY", publicationUuid);
            settingsIntent.putExtra("SUBSCRIPTION_SKU_KEY", subscriptionSku);
            startActivity(settingsIntent);
        }

		// on login selected
		if(itemClicked == R.id.login) {
           // The login dialog opens only when online and the item is reported handled either way;
           // settings and logout instead fall through to the superclass handler.
           if(checkInternetConnectivityService.isOnline()) {
               LoginDialogFragment loginDialogFragment = new LoginDialogFragment();

               FragmentTransaction ft = getFragmentManager().beginTransaction();
               loginDialogFragment.show(ft, "Login");
           } else {
               Toast.makeText(this, R.string.not_online_message, Toast.LENGTH_SHORT).show();
           }

            return true;
		}

		// on logout selected
		if(itemClicked == R.id.logout) {
			logout();
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    protected View getAnchorView() {
        // Hook for BaseFragmentActivity, returning the view with id libraryAnchor from the current
        // layout.
        return findViewById(R.id.libraryAnchor);
    }

	@Override
	protected int getContentViewId() {
		return R.layout.main_activity_fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued analytics events are flushed before the subscriber is unregistered, then this
		// activity stops receiving bus events.
		mixpanelSubscriber.flush();
		mixpanelSubscriber.unregisterAll(bus);
		bus.unregister(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally does not call super
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to the billing wrapper regardless of request code, so
		// this requires openIabWrapper to exist.
		openIabWrapper.handleActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void buyEvent(BuyEvent buyEvent) {
		// Both ids from the event are converted to strings before being handed to the wrapper.
		openIabWrapper.buyItem(buyEvent.getPlayStoreCompatibleSku(), buyEvent.getPublicationIssueId().getPublicationIssueUuid().toString(),
                buyEvent.getPublicationIssueId().getPublicationUuid().toString());
	}

	@Subscribe
	public void subscribeEvent(SubscribeEvent subscribeEvent) {
		// Uses the last sku delivered by UpdateSubscriptionSku, which is null if none has arrived
		// yet.
		openIabWrapper.buySubscription(subscriptionSku, subscribeEvent.getPublicationId());
	}

	@Subscribe
	public void librarySubscribePublicationEvent(UpdateLibrarySubscribeBannerEvent event) {
		showSubscribeOption = event.showSubscribeBanner();
		// invalidateOptionsMenu causes onCreateOptionsMenu to be run again.
		invalidateOptionsMenu();
	}

	private void logout() {
		// On success a LogoutEvent is posted and the menu rebuilt so login shows again; a failed
		// logout changes nothing here.
		userAccountService.logoutUserSession(new ApiLogoutService.UserLogoutServiceListener() {
			@Override
			public void logoutSuccessful() {
				bus.post(new LogoutEvent());
				invalidateOptionsMenu();
			}

			@Override
			public void logoutFailed() {
			}

		});
	}

	@Subscribe
	public void updateSubscriptionSku(UpdateSubscriptionSku event) {
		subscriptionSku = event.getPlayStoreCompatibleSku();
	}

	@Subscribe
	public void updateIAPEvent(UpdateIAPEvent updateIAPEvent) {
		// The spinner is switched on before the sync starts and, within this class, only
		// updateOptionsMenu can switch it off again.
		showActionBarSpinner = true;
		invalidateOptionsMenu();
		openIabWrapper.syncBillingStorePurchases(subscriptionSku, updateIAPEvent.getSkus());
	}

	@Subscribe
	public void syncMagazineApiPurchases(SyncMagazineApiPurchasesEvent syncMagazineApiPurchasesEvent) {
		showActionBarSpinner = true;
		invalidateOptionsMenu();
		// Same spinner handling as updateIAPEvent, but the sync runs against the service instead
		// of the billing store.
		syncMagazineApiPurchaseService.syncMagazineApiPurchases();
	}

	@Subscribe
	public void updateOptionsMenu(UpdateOptionsMenuEvent updateOptionsMenuEvent) {
		showActionBarSpinner = updateOptionsMenuEvent.isShowSpinner();
		invalidateOptionsMenu();
	}

    @Subscribe
    public void onIssueViewerActivityFinishedEvent(IssueViewerActivityFinishedEvent issueViewerActivityFinishedEvent) {
        // Returning from an issue viewer restarts this activity, so the next onStart skips its
        // open-app report.
        shouldReportOpenAppEvent = false;
    }

    @Subscribe
    public void onIssueViewerActivityLaunchedEvent(IssueViewerActivityLaunchedEvent issueViewerActivityLaunchedEvent) {
        // Launching an issue viewer stops this activity, so the next onStop skips its close-app
        // report.
        shouldReportAppCloseEvent = false;
    }

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onStart() {
        // Example: launching a viewer posts the launched event, onStop skips the close report and
        // resets its flag; on return the finished event makes onStart skip the open report, then
        // both flags are true again.
        if(shouldReportOpenAppEvent) {
            Log.i(TAG, "MIXPANEL: report open app MainActivity.onStart");
            bus.post(new MixpanelReportOpenAppEvent());
        }

        // Reset boolean back to true (will honor other guard if set to false)
        shouldReportOpenAppEvent = true;

		// The report is posted before super.onStart runs.
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
        if(shouldReportAppCloseEvent) {
            Log.i(TAG, "MIXPANEL: report close app MainActivity.onStop");
            bus.post(new MixpanelReportCloseAppEvent());
        }

        // Reset boolean back to true (will honor other guard if set to false)
        shouldReportAppCloseEvent = true;

		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

    @Override
    public void onAppUpdated(VersionName oldVersionName, VersionName newVersionName) {

		// Cleanup runs only when compareTo returns exactly -1, meaning oldVersionName ranks below
		// the threshold constant.
		if(oldVersionName.compareTo(new VersionName(VERSION_SWITCHED_INTERNAL_STORAGE)) == -1) {
            // updating from a version older than 1.12.0: remove the external cache
            // directory and reset the saved issue states
            File cacheDir = getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, in which case
            // nothing is deleted.
            if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
                try {
                    // deleteDirectory removes the directory recursively and throws IOException if
                    // it cannot.
                    FileUtils.deleteDirectory(cacheDir);

                    //if the directory was successfully removed then remove saved meta data
                    if(!cacheDir.exists()) {
                        // Only keys ending in "_STATE_KEY" are removed, for example a key
                        // "abc_STATE_KEY" goes while "abc_OTHER" stays.
                        Set<String> keys = issueMetaDataService.getAllValuesMap().keySet();
                        for(String key : keys) {
                            if(key.endsWith("_STATE_KEY")) {
                                //remove value
                                issueMetaDataService.removeValueForKey(key);
                            }
                        }
                    }
                } catch(IOException ioe) {
                    // On a deletion failure the trace is printed and all saved metadata is left
                    // untouched.
                    ioe.printStackTrace();
                }
            }
        }
    }
}
