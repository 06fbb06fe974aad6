/*
 * Declares the Dagger module that builds the reader's shared services: Mixpanel analytics,
 * push-notification registration, user-account and purchase services that call the HTTPS magazine
 * API, file-path helpers and an Otto Bus. Every provider is @Singleton, so each value is built on
 * first request and handed to every dependent. Parameters are filled from other providers here and
 * from HttpClient and the @ForApplication Context, which this module does not provide. The HTTP
 * services all take their base URL from one string resource through getHttpsMagazineUrl, so a null
 * or empty value makes the first request for any of them fail.
 */
package com.melnovex.android.reader.module;

import android.content.Context;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.amazon.AmazonDeviceMessagingHandler;
import com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService;
import com.melnovex.android.reader.model.action.ActionCustomEvent;
import com.melnovex.android.reader.model.action.ActionGoToPage;
import com.melnovex.android.reader.model.action.ActionOpenMail;
import com.melnovex.android.reader.model.action.ActionOpenUrl;
import com.melnovex.android.reader.openaib.operations.OpenIABOperation;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseItem;
import com.melnovex.android.reader.openaib.operations.OpenIABPurchaseSubscription;
import com.melnovex.android.reader.openaib.operations.OpenIABSyncPurchases;
import com.melnovex.android.reader.reporting.MixpanelApiFactory;
import com.melnovex.android.reader.reporting.MixpanelPeopleLocalStorageWrapper;
import com.melnovex.android.reader.reporting.MixpanelSubscriber;
import com.melnovex.android.reader.useraccount.purchase.RegisterMagazineApiPurchaseService;
import com.melnovex.android.reader.useraccount.purchase.RequestMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.purchase.RequestSubscriptionAccessService;
import com.melnovex.android.reader.useraccount.purchase.SyncMagazineApiPurchasesService;
import com.melnovex.android.reader.useraccount.useraccount.ApiCreateUserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.ApiLoginService;
import com.melnovex.android.reader.useraccount.useraccount.ApiLogoutService;
import com.melnovex.android.reader.useraccount.useraccount.ApiPasswordChangeService;
import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserLoginCredentialsSerializer;
import com.melnovex.android.reader.useraccount.useraccount.UserSessionSerializer;
import com.melnovex.android.reader.util.AmazonPushNotificationRegistrationService;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.DetectADMService;
import com.melnovex.android.reader.util.InternetConnectivityStateChangedReceiver;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.util.MixpanelPushNotificationRegistrationService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.PushNotificationRegistrationService;
import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.melnovex.android.reader.util.executors.UserAccountServicesThreadPoolExecutor;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.issueview.IssueViewerActivity;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.AbstractContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.DoublePageSingleFirstContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.FixedLayoutContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.FixedSinglePageAlternatesContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageAlternatesContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.contentscroller.fragments.SinglePageContentScrollerFragment;
import com.melnovex.android.reader.view.issueview.page.FullscreenVideoFragment;
import com.melnovex.android.reader.view.issueview.page.FullscreenVideoViewGroup;
import com.melnovex.android.reader.view.issueview.page.PageFragment;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionDoubleTapEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnClickEvent;
import com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment;
import com.melnovex.android.reader.view.issueview.viewpager.ZoomableLinearLayout;
import com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.LoginDialogFragment;
import com.melnovex.android.reader.view.library.nativelibrary.ResumeDownloadButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.settings.SettingsActivity;
import com.melnovex.android.reader.view.library.settings.SettingsSubscribeViewActivity;
import com.melnovex.android.reader.view.library.settings.fragment.SettingsDetailFragment;
import com.melnovex.android.reader.view.library.settings.fragment.SettingsMenuFragment;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.melnovex.android.reader.view.webview.LocalWebViewActivity;
import com.melnovex.android.reader.view.webview.WebViewActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Bus;

import dagger.Provides;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.apache.http.client.HttpClient;

@dagger.Module(
        complete = false,
        injects = {
                ActionCustomEvent.class,
                ActionGoToPage.class,
                ActionOpenMail.class,
                ActionOpenUrl.class,
                MixpanelSubscriber.class,
                MainActivity.class,
                IssueViewerActivity.class,
                IssueViewPagerFragment.class,
                PageFragment.class,
                ZoomableLinearLayout.class,
                BrandedLibraryFragment.class,
                LibraryFragment.class,
                LibraryModule.class,
                DownloadButtonAction.class,
                ArchiveButtonAction.class,
                ResumeDownloadButtonAction.class,
                DefaultPageRegionOnClickEvent.class,
                DefaultPageRegionDoubleTapEvent.class,
                AmazonDeviceMessagingHandler.class,
                BookmarkingDatabaseHelper.class,
                FullscreenVideoViewGroup.class,
                FullscreenVideoFragment.class,
                InternetConnectivityStateChangedReceiver.class,
                WebViewActivity.class,
                LocalWebViewActivity.class,
                ExternalPageWebViewActivity.class,
                LoginDialogFragment.class,
                OpenIABOperation.class,
                OpenIABPurchaseItem.class,
                OpenIABPurchaseSubscription.class,
                OpenIABSyncPurchases.class,
                SyncMagazineApiPurchasesService.class,
                AbstractContentScrollerFragment.class,
                FixedLayoutContentScrollerFragment.class,
                SinglePageContentScrollerFragment.class,
                DoublePageContentScrollerFragment.class,
                DoublePageSingleFirstContentScrollerFragment.class,
                FixedSinglePageAlternatesContentScrollerFragment.class,
                SinglePageAlternatesContentScrollerFragment.class,
                SettingsActivity.class,
                SettingsSubscribeViewActivity.class,
                SettingsDetailFragment.class,
                SettingsMenuFragment.class
        })
public class CoreModule {

    // One Bus per graph, shared by the login, purchase-request and sync services.
    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    AmazonSNSRegestrationService amazonSNSRegestrationService(@ForApplication Context context) {
        return new AmazonSNSRegestrationService(context);
    }

    @Provides
    @Singleton
    LoadJsonObjectFromFilePathService provideLoadJsonObjectFromFilePathService() {
        return new LoadJsonObjectFromFilePathService();
    }

    @Provides
    @Singleton
    CheckInternetConnectivityService provideCheckInternetConnectivityService(@ForApplication Context context) {
        return new CheckInternetConnectivityService(context);
    }

    @Provides
    @Singleton
    PathFactory pathFactory() {
        return new PathFactory();
    }

    @Provides
    @Singleton
    DetectADMService detectADMService() {
        return new DetectADMService();
    }

    // Chooses the push-registration implementation once, at the first request: the Amazon path
    // when DetectADMService finds the Amazon Device Messaging class, otherwise the Mixpanel path.
    // Both receive the same singleton MixpanelAPI.
    @Provides
    @Singleton
    PushNotificationRegistrationService pushNotificationRegistrationService(
            @ForApplication Context context,
            MixpanelAPI mixpanelAPI,
            DetectADMService detectADMService) {
        if (detectADMService.isAmazonDeviceMessagingClassAvailable()) {
            // Register with Amazon Device Messaging through SNS
            AmazonSNSRegestrationService amazonSNSRegestrationService = new AmazonSNSRegestrationService(context);
            // The AmazonSNSRegestrationService above is constructed directly, so it is a different
            // instance from the singleton that amazonSNSRegestrationService provides.
            return new AmazonPushNotificationRegistrationService(mixpanelAPI, amazonSNSRegestrationService);
        }
        else {
            return new MixpanelPushNotificationRegistrationService(mixpanelAPI);
        }
    }

    // Construction is delegated to MixpanelApiFactory, which gets the ADM detector and app info
    // along with the Context; the factory is not kept after createMixpanelApi returns.
    @Provides
    @Singleton
    MixpanelAPI mixpanelAPI(@ForApplication Context context,
                            DetectADMService detectADMService,
                            AppInfoService appInfoService) {
        return new MixpanelApiFactory(context, detectADMService, appInfoService).createMixpanelApi();
    }

    // Wraps the People object of the singleton MixpanelAPI together with the Context, so the
    // wrapper and MixpanelSubscriber work against the same API instance.
    @Provides
    @Singleton
    MixpanelPeopleLocalStorageWrapper mixpanelPeopleLocalStorageWrapper(
            @ForApplication Context context,
            MixpanelAPI mixpanelAPI) {
        return new MixpanelPeopleLocalStorageWrapper(mixpanelAPI.getPeople(), context);
    }

    // Takes both the API and the wrapper, so the wrapper is built before the subscriber.
    @Provides
    @Singleton
    MixpanelSubscriber mixpanelSubscriber(
            MixpanelAPI mixpanelAPI,
            MixpanelPeopleLocalStorageWrapper mixpanelPeopleLocalStorageWrapper) {
        return new MixpanelSubscriber(mixpanelAPI, mixpanelPeopleLocalStorageWrapper);
    }

    // Reads the HTTPS magazine API base URL from the https_magazine_api_url string resource on
    // every call. The seven HTTP service providers each call it once, when their singleton is
    // built.
    private String getHttpsMagazineUrl(Context context) {
        String url = context.getResources().getString(R.string.https_magazine_api_url);

        // A null or empty value is rejected with IllegalArgumentException, which propagates out of
        // whichever provider is running, so the injection that needed that service fails.
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Please specify a https_magazine_api_url in the configuration.xml file.");
        }

        return url;
    }

    // Overloaded: this userLoginService returns ApiLoginService, while the seven-parameter
    // userLoginService below returns UserAccountService. Dagger keys providers by return type, so
    // the two do not clash.
    @Provides
    @Singleton
    ApiLoginService userLoginService(
            HttpClient httpClient,
            @ForApplication Context context,
            MixpanelPeopleLocalStorageWrapper mixpanelPeopleLocalStorageWrapper,
            Bus bus) {
        return new ApiLoginService(httpClient,
                getHttpsMagazineUrl(context),
                mixpanelPeopleLocalStorageWrapper, bus);
    }

    @Provides
    @Singleton
    ApiLogoutService userLogoutService(
            HttpClient httpClient,
            @ForApplication Context context,
            UserSessionSerializer userSessionSerializer) {
        return new ApiLogoutService(httpClient,
                getHttpsMagazineUrl(context),
                userSessionSerializer);
    }

    @Provides
    @Singleton
    ApiCreateUserAccountService apiCreateUserAccountService(
            HttpClient httpClient,
            @ForApplication Context context) {
        return new ApiCreateUserAccountService(httpClient,
                getHttpsMagazineUrl(context));
    }

    // Combines both serializers and the four API services into UserAccountService; requesting it
    // builds all of them, and through ApiLoginService it also builds MixpanelAPI.
    @Provides
    @Singleton
    UserAccountService userLoginService(
            UserLoginCredentialsSerializer userLoginCredentialsSerializer,
            UserSessionSerializer userSessionSerializer,
            ApiLoginService apiLoginService,
            ApiLogoutService apiLogoutService,
            ApiPasswordChangeService apiPasswordChangeService,
            ApiCreateUserAccountService apiCreateUserAccountService,
            @ForApplication Context context) {
        return new UserAccountService(
                userLoginCredentialsSerializer,
                userSessionSerializer,
                apiLoginService,
                apiLogoutService,
                apiPasswordChangeService,
                apiCreateUserAccountService,
                context);
    }

    // Unlike the other HTTP services, this one also receives the Bus.
    @Provides
    @Singleton
    RequestMagazineApiPurchasesService requestMagazineApiPurchasesService(
            HttpClient httpClient,
            Bus bus,
            @ForApplication Context context) {
        return new RequestMagazineApiPurchasesService(httpClient, bus, getHttpsMagazineUrl(context));
    }

    @Provides
    @Singleton
    RegisterMagazineApiPurchaseService registerMagazineApiPurchaseService(
            HttpClient httpClient,
            @ForApplication Context context,
            SignatureGeneratorService signatureGeneratorService) {
        return new RegisterMagazineApiPurchaseService(
                httpClient,
                getHttpsMagazineUrl(context),
                signatureGeneratorService);
    }

    // The only provider here that takes the user-account executor, passing it on with the client
    // and the base URL.
    @Provides
    @Singleton
    RequestSubscriptionAccessService requestSubscriptionAccessService(
            HttpClient httpClient,
            @ForApplication Context context,
            UserAccountServicesThreadPoolExecutor userAccountServicesExecutor) {
        return new RequestSubscriptionAccessService(
                httpClient,
                getHttpsMagazineUrl(context),
                userAccountServicesExecutor);
    }

    // The credentials serializer is the only non-HTTP collaborator the password-change service
    // receives.
    @Provides
    @Singleton
    ApiPasswordChangeService userPasswordChangeService(
            HttpClient httpClient,
            @ForApplication Context context,
            UserLoginCredentialsSerializer userLoginCredentialsSerializer) {
        return new ApiPasswordChangeService(httpClient, getHttpsMagazineUrl(context),
                userLoginCredentialsSerializer);
    }

    @Provides
    @Singleton
    SignatureGeneratorService signatureGeneratorService() {
        return new SignatureGeneratorService();
    }

    @Provides
    @Singleton
    UserSessionSerializer userSessionSerializer(@ForApplication Context context) {
        return new UserSessionSerializer(context);
    }

    @Provides
    @Singleton
    UserLoginCredentialsSerializer userLoginCredentialsSerializer(@ForApplication Context context) {
        return new UserLoginCredentialsSerializer(context);
    }

    // The arguments follow ThreadPoolExecutor's order: core size 1, maximum size 1, a 5-second
    // keep-alive, and an unbounded LinkedBlockingQueue. Under ThreadPoolExecutor rules that gives
    // one worker thread running queued tasks in submission order, and the keep-alive only affects
    // threads above the core size, of which there are none.
    @Provides
    @Singleton
    UserAccountServicesThreadPoolExecutor userAccountServicesSerialExecutor() {
        return new UserAccountServicesThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    // Depends on UserAccountService and both purchase-request services, so the first request
    // builds most of the account and purchase graph.
    @Provides
    @Singleton
    SyncMagazineApiPurchasesService syncMagazineApiPurchasesService(
            Bus bus,
            UserAccountService userAccountService,
            RequestMagazineApiPurchasesService requestMagazineApiPurchasesService,
            RequestSubscriptionAccessService requestSubscriptionAccessService,
            @ForApplication Context context) {
        return new SyncMagazineApiPurchasesService(bus, userAccountService,
                requestMagazineApiPurchasesService, requestSubscriptionAccessService, context);
    }

    @Provides
    @Singleton
    LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory(@ForApplication Context context,
                                                                          PathFactory pathFactory) {
        // Issue paths are rooted in the app's internal files directory, passed as the absolute
        // path string of Context.getFilesDir().
        return new LibraryPublicationIssuePathFactory(context.getFilesDir().getAbsolutePath(), pathFactory);
    }

    // MixpanelAPI depends on this provider, so the app-info service is built no later than the
    // analytics API.
    @Provides
    @Singleton
    AppInfoService appInfoService(@ForApplication Context context) {
        return new AppInfoService(context);
    }
}
