/*
 * Shows a bundled HTML library page in a WebView and relays between that page and the app's issue
 * services. Tunnel events and download, thumbnail, state, task and connectivity events arrive over
 * the Otto bus at the @Subscribe methods, between the register in onCreate and the unregister in
 * onDestroy. A TunnelReadyEvent starts loadLibrary. Its callback libraryLoaded stores each issue
 * in a map keyed by issue UUID and pushes JSON events to the page. Later handlers look issues up
 * in that map and push updates through the JavaScript event injector.
 */
package com.melnovex.android.reader.view.library.branded;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.InternetConnectivityChangeEvent;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.melnovex.android.reader.view.library.branded.tunnel.Tunnel;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelArchiveMagazineEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelDownloadEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelGetPreviewImageEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelOpenMagazineEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelReadyEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.events.TunnelResumeEvent;
import com.melnovex.android.reader.view.library.branded.tunnel.js.BrandedLibraryJsonObject;
import com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventInjectorService;
import com.melnovex.android.reader.view.library.branded.tunnel.js.JavascriptEventTypes;
import com.melnovex.android.reader.view.library.events.BackgroundTaskEvent;
import com.melnovex.android.reader.view.library.events.DownloadProgressEvent;
import com.melnovex.android.reader.view.library.events.LibraryStateChangeEvent;
import com.melnovex.android.reader.view.library.events.PublicationThumbDownloadedEvent;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloadAsyncTask;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandedLibraryFragment extends BaseFragment implements LoadLibraryService.LibraryLoadedCallback {
  public static final String PUBLICATION_UUID = "PUBLICATION_UUID";
  public static final String BRANDED_LIBRARY_NAME = "BRANDED_LIBRARY_NAME";

  private static final String TAG = BrandedLibraryFragment.class.getName();
  /**
   * Set by the injection adapter; bus must already be set when onCreate registers this fragment.
   */
  @Inject Bus bus;
  @Inject Tunnel tunnel;
  @Inject LoadLibraryService loadLibraryService;
  @Inject JavascriptEventInjectorService javascriptEventInjectorService;
  @Inject LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory;
  @Inject LibraryPublicationIssueServices libraryPublicationIssueServices;

  private WebView libraryWebView;
  /**
   * Filled only by libraryLoaded and never cleared, so issues from earlier loads stay. The Tunnel
   * handlers call getPublicationIssueId on the lookup result directly, so they expect UUIDs that a
   * load has already stored.
   */
  private Map<UUID, LibraryPublicationIssue> library;
  private String brandedLibraryName;
  private String publicationUuid;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both values come from app resources, not from the arguments bundle. brandedLibraryName picks
    // the asset folder that onCreateView loads.
    publicationUuid = getResources().getString(R.string.publication_uuid);
    brandedLibraryName = getResources().getString(R.string.publication_branded_library);
    // Created before bus.register, so a handler that fires right after registration finds a map.
    library = new HashMap<UUID, LibraryPublicationIssue>();
    bus.register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.branded_library_fragment, null);

    libraryWebView = (WebView) fragmentView.findViewById(R.id.brandedLibraryWebView);

    // JavaScript must be on for the page's scripts and for the Tunnel interface added below.
    libraryWebView.getSettings().setJavaScriptEnabled(true);
    libraryWebView.getSettings().setLoadWithOverviewMode(true);
    libraryWebView.getSettings().setUseWideViewPort(true);
    libraryWebView.setHorizontalScrollBarEnabled(false);
    libraryWebView.setVerticalScrollBarEnabled(false);
    if (Build.VERSION.SDK_INT >= 16) {
      libraryWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }
    // The setting is static, so it turns on remote debugging for every WebView in the process, not
    // just this one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    libraryWebView.setWebViewClient(new WebViewClient(){

      // Custom scheme the page uses for issue thumbnails; shouldInterceptRequest answers it from
      // local files.
      private static final String APP_SCHEME = "image://";
      // Markers inside a link that choose where it opens. shouldOverrideUrlLoading tests them in
      // the order external, inline, embedded, so a link carrying several goes to the first match.
      private static final String EXTERNAL_PREFERENCE = "TordarioOpenUrlTarget=EXTERNAL";
      private static final String EMBEDDED_PREFERENCE = "TordarioOpenUrlTarget=EMBEDDED";
      private static final String INLINE_PREFRENCE = "TordarioOpenUrlTarget=INLINE";

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, description);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handledOverride;
        // The mailto fields from MailTo.parse go into an ACTION_SEND intent; the message/rfc822
        // type asks for an email-capable app.
        if (url.startsWith("mailto")) {
          MailTo mt = MailTo.parse(url);
          Intent i = new Intent(Intent.ACTION_SEND);
          i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
          i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
          i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
          i.setType("message/rfc822");
          getActivity().startActivity(i);
          handledOverride = true;
        } else if (url.contains(EXTERNAL_PREFERENCE)) {

          // Strip the target marker and hand the url to an external viewer
          String loadedUrl = url.replace("&" + EXTERNAL_PREFERENCE, "").replace("?" + EXTERNAL_PREFERENCE + "&", "?").replace("?" + EXTERNAL_PREFERENCE, "");
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setData(Uri.parse(loadedUrl));
          getActivity().startActivity(i);
          handledOverride = true;
        } else if (url.contains(INLINE_PREFRENCE)) {
          // The link reloads in this same WebView with its marker kept. Returning true stops the
          // WebView's own navigation.
          libraryWebView.loadUrl(url);
          handledOverride = true;
        } else if (url.contains(EMBEDDED_PREFERENCE)) {
          // Embedded links open in ExternalPageWebViewActivity under the "URL_KEY" extra, marker
          // kept.
          Intent intent = new Intent(getActivity(), ExternalPageWebViewActivity.class);
          intent.putExtra("URL_KEY", url);
          getActivity().startActivity(intent);
          handledOverride = true;
        } else {
          // False lets the WebView follow every other link itself.
          handledOverride = false;
        }
        return handledOverride;
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith(APP_SCHEME)) {
          // image://<publicationUuid>/<publicationIssueUuid> maps to the locally stored thumbnail
          String[] pathParts = url.substring(APP_SCHEME.length()).split("/");
          UUID publicationUuid = UUID.fromString(pathParts[0]);
          UUID issueUuid = UUID.fromString(pathParts[1]);
          // Only the two UUIDs are set, and the other two fields stay null; that is all the path
          // factory receives.
          PublicationIssueId publicationIssueId = new PublicationIssueId(publicationUuid, issueUuid, null, null);
          String relativeImagePath = libraryPublicationIssuePathFactory.getPublicationIssueThumbPath(publicationIssueId);
          URI fileUri = URI.create("file://" + relativeImagePath);
          File imageFile = new File(fileUri);
          try {
            FileInputStream imageStream = new FileInputStream(imageFile);
            // The response is always labelled image/jpeg, whatever the file holds.
            return new WebResourceResponse("image/jpeg", "UTF-8", imageStream);
          } catch (FileNotFoundException e) {
            // A missing thumbnail is only logged and falls through to the null return.
            Log.e(TAG, e.getMessage());
          }
        }
        // Null lets the WebView load the request itself, which is the normal path for every URL
        // that does not use the image scheme.
        return null;
      }
    });

    libraryWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d(TAG, cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        // True marks the message handled after it has been sent to the Android log with its line
        // and source.
        return true;
      }
    });

    // Exposes the tunnel to page scripts as the global Tunnel. It is added before loadUrl, because
    // added objects appear only after the next page load.
    libraryWebView.addJavascriptInterface(tunnel, "Tunnel");
    // The page path is built from brandedLibraryName, so a name without a matching asset folder
    // loads no page.
    libraryWebView.loadUrl("file:///android_asset/brandedlibrary/"+brandedLibraryName+"/index.html");
    return fragmentView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate; after this, no @Subscribe handler here runs.
    bus.unregister(this);
  }

  private LibraryPublicationIssue getLibraryPublicationIssue(UUID publicationIssueUUID) {
    // Returns null for any UUID not stored by libraryLoaded.
    return library.get(publicationIssueUUID);
  }

  @Subscribe
  public void openMagazineEventFromTunnel(TunnelOpenMagazineEvent openMagazineEvent) {
    // Each Tunnel handler turns the issue UUID sent by the page into the stored issue's full
    // PublicationIssueId and makes one service call with it.
    PublicationIssueId publicationIssueId = getLibraryPublicationIssue(openMagazineEvent.getPublicationIssueUuid()).getPublicationIssueId();
    libraryPublicationIssueServices.viewIssue(getActivity(), publicationIssueId);
  }

  @Subscribe
  public void downloadissueEventFromTunnel(TunnelDownloadEvent downloadIssueEvent) {
    PublicationIssueId publicationIssueId = getLibraryPublicationIssue(downloadIssueEvent.getPublicationIssueUuid()).getPublicationIssueId();
    libraryPublicationIssueServices.downloadBundle(publicationIssueId);
  }

  @Subscribe
  public void resumeEventFromTunnel(TunnelResumeEvent resumeIssueEvent) {
    PublicationIssueId publicationIssueId = getLibraryPublicationIssue(resumeIssueEvent.getPublicationIssueUuid()).getPublicationIssueId();
    libraryPublicationIssueServices.resumeDownload(publicationIssueId);
  }

  @Subscribe
  public void downloadIssueThumbEventFromTunnel(TunnelGetPreviewImageEvent downloadIssueThumbEvent) {
    PublicationIssueId publicationIssueId = getLibraryPublicationIssue(downloadIssueThumbEvent.getPublicationIssueUuid()).getPublicationIssueId();
    libraryPublicationIssueServices.downloadPublicationThumb(publicationIssueId);
  }

  @Subscribe
  public void archiveMagazineEventFromTunnel(TunnelArchiveMagazineEvent tunnelArchiveMagazineEvent) {
    PublicationIssueId publicationIssueId = getLibraryPublicationIssue(tunnelArchiveMagazineEvent.getPublicationIssueUuid()).getPublicationIssueId();
    libraryPublicationIssueServices.archivePublication(publicationIssueId);
  }

  @Subscribe
  public void libraryReadyEventFromTunnel(TunnelReadyEvent tunnelReadyEvent) {
    // The page's ready signal is what starts the load. Passing this fragment as the callback
    // routes the result to libraryLoaded or libraryLoadFailed.
    loadLibraryService.loadLibrary(getActivity(),publicationUuid, this);
  }

  @Override
  public void libraryLoaded(List<LibraryPublicationIssue> loadedLibraryList, List<LibrarySubscription> subscriptions, boolean fromCache) {
    // Two issues give two MAGAZINE_UPDATE events, each carrying one issue's JSON, then one
    // LIBRARY_UPDATE of {"library":["u1","u2"]}. The issue list therefore follows the per-issue
    // data on the page.
    JSONArray jsonUUIDs = new JSONArray();

    for(LibraryPublicationIssue libraryPublicationIssue : loadedLibraryList) {
      BrandedLibraryJsonObject publicationIssueJson = BrandedLibraryJsonObject.createBaseJsonObject(libraryPublicationIssue);
      javascriptEventInjectorService.injectWebViewEvent(libraryWebView, JavascriptEventTypes.MAGAZINE_UPDATE, publicationIssueJson.toString());
      library.put(libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid(), libraryPublicationIssue);
      jsonUUIDs.put(libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid());
    }

    JSONObject jsonLibraryObject = new JSONObject();
    try {
      // If the put fails, it is only logged, and the LIBRARY_UPDATE below is still sent with an
      // empty object.
      jsonLibraryObject.put("library", jsonUUIDs);
    } catch (JSONException e) {
      Log.e(TAG, "error parsing json during construction of library object", e);
    }

    javascriptEventInjectorService.injectWebViewEvent(libraryWebView, JavascriptEventTypes.LIBRARY_UPDATE, jsonLibraryObject.toString());
  }

  @Override
  public void libraryLoadFailed() {
    // Only a toast is shown; the map and page keep whatever an earlier load gave them.
    Toast.makeText(getActivity(), R.string.no_api_message, Toast.LENGTH_SHORT).show();
  }

  @Subscribe
  public void downloadProgress(DownloadProgressEvent downloadProgressEvent) {
    LibraryPublicationIssue libraryPublicationIssue = getLibraryPublicationIssue(downloadProgressEvent.getPublicationIssueUuid());

    // Progress for issues not in the map is dropped without an update.
    if(libraryPublicationIssue != null) {
      BrandedLibraryJsonObject updateProgress = BrandedLibraryJsonObject.createBaseJsonObject(libraryPublicationIssue);

      updateProgress.setProgress(downloadProgressEvent.getDownloadProgress());

      // Marking the stored issue DOWNLOADING makes JSON built from it later, for example on a
      // thumbnail event, report that state.
      libraryPublicationIssue.setState(LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOADING);

      javascriptEventInjectorService.injectWebViewEvent(libraryWebView, JavascriptEventTypes.DOWNLOAD_PROGRESS  , updateProgress.toString());
    }
  }


  @Subscribe
  public void thumbnailsDownloadedEvent(PublicationThumbDownloadedEvent event) {
    LibraryPublicationIssue libraryPublicationIssue = getLibraryPublicationIssue(event.getPublicationIssueUuid());

    if(libraryPublicationIssue != null) {
      BrandedLibraryJsonObject updateProgress = BrandedLibraryJsonObject.createBaseJsonObject(libraryPublicationIssue);
      // Re-sends the issue's base JSON as MAGAZINE_UPDATE so the page can refresh that issue.
      javascriptEventInjectorService.injectWebViewEvent(libraryWebView, JavascriptEventTypes.MAGAZINE_UPDATE  , updateProgress.toString());
    }
  }

  @Subscribe
  public void libraryPublicationIssueStateChanged(LibraryStateChangeEvent event) {
    LibraryPublicationIssue libraryPublicationIssue = getLibraryPublicationIssue(event.getPublicationIssueUuid());

    if(libraryPublicationIssue != null) {

      // The new state is stored before the JSON is built, so the update sent carries it.
      libraryPublicationIssue.setState(event.getLibraryPublicationIssueState());

      BrandedLibraryJsonObject updateProgress = BrandedLibraryJsonObject.createBaseJsonObject(libraryPublicationIssue);



      javascriptEventInjectorService.injectWebViewEvent(libraryWebView, JavascriptEventTypes.MAGAZINE_UPDATE, updateProgress.toString());
    }
  }

  @Subscribe
  public void backgroundTaskCreatedEvent(BackgroundTaskEvent event){
    // The current task per issue is held by the CoreApplication, so it outlives this fragment.
    CoreApplication app = (CoreApplication) getActivity().getApplication();

    RangedFileDownloadAsyncTask currentBackgroundTask = app.getCurrentBackgroundTaskForPublicationIssue(event.getPublicationIssueUUID());

    // A null or cancelled task goes to the else branch and is replaced; only a live task is
    // inspected by status.
    if(currentBackgroundTask != null && !currentBackgroundTask.isCancelled()) {

      switch (currentBackgroundTask.getStatus()) {
        // A task not yet started is left alone, and the event's new task is neither stored nor
        // run.
        case PENDING:

          break;
        case RUNNING:
          // Re-attach to the running task by showing the issue in the downloading state
          LibraryPublicationIssue lpi = getLibraryPublicationIssue(event.getPublicationIssueUUID());

          if (lpi != null) {
            lpi.setState(LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOADING);
            // The placeholder progress reports zero of zero bytes, never completes, and its reset
            // does nothing.
            lpi.setDownloadProgress(new RangedFileDownloader.RangedDownloadProgress() {
              @Override
              public boolean isComplete() {
                return false;
              }

              @Override
              public void resetDownloadProgress() {
              }

              @Override
              public long getContentLength() {
                return 0;
              }

              @Override
              public long getBytesDownloaded() {
                return 0;
              }
            });
          }
          break;
        case FINISHED:
          // The previous task finished, so it can be replaced and the download restarted
          app.setCurrentBackgroundTaskForPublicationIssue(event.getPublicationIssueUUID(), event.getTask());
          // The new task is stored before execute, so later lookups for this issue find the
          // running task.
          event.getTask().execute();
          break;
      }
    } else {
      // No usable task for this issue yet, so set the task and start it.
      app.setCurrentBackgroundTaskForPublicationIssue(event.getPublicationIssueUUID(), event.getTask());
      event.getTask().execute();
    }
  }


  @Subscribe
  public void internetConnectivityChanged(InternetConnectivityChangeEvent event) {

    // Refreshing happens only on a change to connected; a lost connection does nothing.
    if (!event.isntConnected()) {
      long currentTimestamp = System.currentTimeMillis();
      int resourceValue = getResources().getInteger(R.integer.library_refresh_time);
      // With library_refresh_time of 300, the cutoff is now minus 300000 ms. The product is
      // computed in int before being subtracted from the long.
      long timestampDifference = currentTimestamp - resourceValue * 1000;

      // A timestamp of 0 means no load yet; otherwise the library reloads when its last load is
      // older than the cutoff.
      if ((loadLibraryService.getLibraryLoadedTimestamp() == 0L) || (loadLibraryService.getLibraryLoadedTimestamp() < timestampDifference)) {
        loadLibraryService.loadLibrary(getActivity(),publicationUuid, this);
      }
    }
  }
}
