package com.melnovex.android.reader.module;

import android.content.Context;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.DownloadImageService;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor;
import com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor;
import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.SingleIssueLauncherFragment;
import com.melnovex.android.reader.view.library.branded.BrandedLibraryFragment;
import com.melnovex.android.reader.view.library.branded.tunnel.Tunnel;
import com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService;
import com.melnovex.android.reader.view.library.nativelibrary.ArchiveButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.BuyButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.DownloadButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.PreviewDialogFragment;
import com.melnovex.android.reader.view.library.nativelibrary.RestrictedButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.ResumeDownloadButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.ViewButtonAction;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.MyLibraryFragment;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.DownloadProgressUpdatePresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenterImpl;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.UpdatePresenterImpl;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.melnovex.android.reader.view.library.nativelibrary.util.MyLibraryIssueListFilterService;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService;
import com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService;
import com.melnovex.android.reader.view.library.services.json.LibraryJsonParsingService;
import com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService;
import com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService;
import com.melnovex.android.reader.view.webview.SettingsWebViewActivity;
import com.squareup.otto.Bus;

import dagger.Provides;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

@dagger.Module(injects = {
        SingleIssueLauncherFragment.class,
        LibraryFragment.class,
        UserAccountService.class,
        BrandedLibraryFragment.class,
        ResumeDownloadButtonAction.class,
        DownloadButtonAction.class,
        BuyButtonAction.class,
        ArchiveButtonAction.class,
        JavascriptEventInjectorService.class,
        RestrictedButtonAction.class,
        ViewButtonAction.class,
        LibraryPublicationIssuePathFactory.class,
        Tunnel.class,
        MyLibraryFragment.class,
        LibraryDataService.class,
        SettingsWebViewActivity.class,
        PreviewDialogFragment.class,
        },
        complete = false)
public class LibraryModule {
    // One client per graph, shared by RangedDownloadService and LookupBundleUrlService. A pooling
    // connection manager, so a lookup reply left unread does not block the download after it.
    @Provides
    @Singleton
    HttpClient provideHttpClient() {
        return new DefaultHttpClient(new PoolingClientConnectionManager());
    }

    @Provides
    @Singleton
    IssueMetaDataService issueMetadataService(@ForApplication Context context) {
        return new IssueMetaDataService(context);
    }

    @Provides
    @Singleton
    LibrarySubscriptionParsingService librarySubscriptionParsingService() {
        return  new LibrarySubscriptionParsingService();
    }

    @Provides
    @Singleton
    LoadLibraryService provideLoadLibraryService(
            @ForApplication Context context,
            CheckInternetConnectivityService checkInternetConnectivityService,
            LoadLibraryFromDiskService loadLibraryFromDiskService,
            LoadJsonObjectFromFilePathService loadJsonObjectFromFilePathService,
            PathFactory pathFactory,
            LibraryJsonParsingService libraryJsonParsingService,
            LibrarySubscriptionParsingService librarySubscriptionParsingService) {

        return new LoadLibraryService(context,
                checkInternetConnectivityService,
                loadLibraryFromDiskService,
                loadJsonObjectFromFilePathService,
                pathFactory,
                libraryJsonParsingService,
                librarySubscriptionParsingService);
    }

    @Provides
    @Singleton
    LoadLibraryFromDiskService provideLoadLibraryFromDiskService() {
        return new LoadLibraryFromDiskService();
    }

    @Provides
    @Singleton
    RangedDownloadService provideRangedDownloadService(HttpClient httpClient) {
        return new RangedDownloadService(httpClient);
    }

    @Provides
    @Singleton
    LookupBundleUrlService provideMagazineApiClientSerivce(
            HttpClient httpClient,
            @ForApplication Context context,
            SignatureGeneratorService signatureGeneratorService) {

        // This reads the same magazine_api_url resource that libraryPublicationIssueServices
        // passes on, so both services always see one base URL.
        return new LookupBundleUrlService(
                httpClient,
                context.getResources().getString(R.string.magazine_api_url),
                signatureGeneratorService);
    }

    @Provides
    @Singleton
    DownloadImageService imageService(@ForApplication Context context) {
        return new DownloadImageService(context);
    }

    @Provides
    @Singleton
    JavascriptEventInjectorService javascriptEventInjectorService(){
        return new JavascriptEventInjectorService();
    }

    @Provides
    @Singleton
    Tunnel provideTunnel(Bus bus) {  return new Tunnel(bus); }

    @Provides
    @Singleton
    LibraryPublicationIssueServices libraryPublicationIssueServices(@ForApplication Context context,
                                                                    Bus bus,
                                                                    LookupBundleUrlService lookupBundleUrlService,
                                                                    IssueMetaDataService issueMetaDataService,
                                                                    RangedDownloadService rangedDownloadService,
                                                                    LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory,
                                                                    PathFactory pathFactory,
                                                                    DownloadImageService downloadImageService,
                                                                    BundleDownloadThreadPoolExecutor bundleDownloadThreadPool,
                                                                    BundleUnzippingThreadPoolExecutor bundleUnzipThreadPool,
                                                                    UserAccountService userAccountService){
        // The context is used only to read the API URL string and is not passed on. The
        // constructor takes Bus first and the URL sixth, an order that differs from this method's
        // parameters.
        return new LibraryPublicationIssueServices(bus,
                lookupBundleUrlService,
                issueMetaDataService,
                rangedDownloadService,
                libraryPublicationIssuePathFactory,
                context.getResources().getString(R.string.magazine_api_url),
                pathFactory,
                downloadImageService,
                bundleDownloadThreadPool,
                bundleUnzipThreadPool,
                userAccountService
                );
    }

    // Core and maximum size are both 1 and the queue is unbounded. Bundle downloads therefore run
    // one at a time in submission order, and the pool never rejects work for lack of room. The
    // 5-second keep-alive only affects threads above the core size, of which there are none,
    // unless core threads are allowed to time out.
    @Provides
    @Singleton
    BundleDownloadThreadPoolExecutor bundleDownloadThreadPool() {
        return new BundleDownloadThreadPoolExecutor(1, 1,
                5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    // This is the same single-thread shape as the download pool but a separate instance. One unzip
    // can run while a download is in progress, and unzips run in the order they are submitted.
    @Provides
    @Singleton
    BundleUnzippingThreadPoolExecutor bundleUnzippingThreadPool() {
        return new BundleUnzippingThreadPoolExecutor(1, 1,
                5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @Provides
    @Singleton
    AnimatorSetBuilder animatorSetBuilder() {
        return new AnimatorSetBuilder();
    }

    // This binding and myLibraryAdapterPresenter use different keys, so each gets its own
    // singleton LibraryAdapterPresenterImpl. Both instances share the same
    // LibraryPublicationIssueServices and Bus.
    @Provides
    @Singleton
    LibraryAdapterPresenter libraryAdapterPresenter(AnimatorSetBuilder animatorSetBuilder,
                                                    CheckInternetConnectivityService checkInternetConnectivityService,
                                                    LibraryPublicationIssueServices libraryPublicationIssueServices,
                                                    Bus bus){
        return new LibraryAdapterPresenterImpl(animatorSetBuilder, checkInternetConnectivityService,
                libraryPublicationIssueServices, bus);

    }

    // LibraryAdapterPresenterImpl has to implement MyLibraryAdapterPresenter as well for this to
    // compile. The instance is distinct from the one bound to LibraryAdapterPresenter.
    @Provides
    @Singleton
    MyLibraryAdapterPresenter myLibraryAdapterPresenter(AnimatorSetBuilder animatorSetBuilder,
                                                        CheckInternetConnectivityService checkInternetConnectivityService,
                                                        LibraryPublicationIssueServices libraryPublicationIssueServices,
                                                        Bus bus){
        return new LibraryAdapterPresenterImpl(animatorSetBuilder, checkInternetConnectivityService,
                libraryPublicationIssueServices, bus);

    }

    @Provides
    @Singleton
    MyLibraryIssueListFilterService myLibraryIssueListFilterService() {
        return  new MyLibraryIssueListFilterService();
    }

    // LibraryDataService is also listed in injects, so it may be both provided here and
    // member-injected.
    @Provides
    @Singleton
    LibraryDataService libraryDataService(Bus bus, LoadLibraryService loadLibraryService, MyLibraryIssueListFilterService myLibraryIssueListFilterService) {
        return  new LibraryDataService(bus, loadLibraryService, myLibraryIssueListFilterService);

    }

    @Provides
    @Singleton
    DownloadProgressUpdatePresenter downloadProgressUpdatePresenter(){
        return new UpdatePresenterImpl();
    }
}
