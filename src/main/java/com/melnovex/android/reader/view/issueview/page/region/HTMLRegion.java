package com.melnovex.android.reader.view.issueview.page.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.GoToPageEvent;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Fadeable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Movable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

/**
 * A WebView that shows the local HTML of one element. Its position is kept in unscaled page
 * coordinates and can be changed after construction.
 */
public class HTMLRegion extends VideoEnabledWebView
        implements PageElement, Fadeable, Movable, Rotatable {


    private static final String TAG = HTMLRegion.class.getName();
    /**
     * Markers inside a link URL that choose where shouldOverrideUrlLoading opens it.
     */
    private static final String INLINE_PREFRENCE = "TordarioOpenUrlTarget=INLINE";
    private static final String EXTERNAL_PREFERENCE = "TordarioOpenUrlTarget=EXTERNAL";
    private static final String GOTO_PAGE_PREFERENCE = "TordarioGotoPage=";

    private Element elementData;
    private int elementX;
    private int elementY;
    private String issueDirPath;
    private PathFactory pathFactory;
    private final StackPagesUtilities stackPagesUtilities;
    private final Bus bus;
    private ElementLayout layout;
    private Activity activity;

    private double deviceScaleFactor;

    /**
     * Constructor for HTML region.
     *
     * @param context          Context for this region
     * @param element          Data associated with this region
     * @param layout           The root parent view
     * @param deviceScaleFactor A factor used to scale width of the page for iframe display
     */
    public HTMLRegion(Activity context, Element element, ElementLayout layout, double deviceScaleFactor,
                      String issueDirPath, PathFactory pathFactory, StackPagesUtilities stackPagesUtilities, Bus bus) {
        super(context);

        this.issueDirPath = issueDirPath;
        this.pathFactory = pathFactory;
        this.stackPagesUtilities = stackPagesUtilities;
        this.bus = bus;
        elementData = element;
        this.layout = layout;
        this.activity = context;

        this.deviceScaleFactor = deviceScaleFactor;

        // Order matters here. issueDirPath and pathFactory are read by makeWebUrl, and layout and
        // activity are read by buildWebOptions, so all four must be assigned before these calls.
        String htmlFilePath = makeWebUrl(context, element);
        buildWebOptions(htmlFilePath, context);
        elementY = elementData.getY();
        elementX = elementData.getX();

        // Disallow scrolling - this prevents touch event from reaching the parent
        PageRegionGestureListener pageRegionGestureListener = new PageRegionGestureListener(null, null, new DefaultPageRegionScrollEvent(context), null);
        // onTouchEvent depends on this detector, which is only created at the end of the
        // constructor.
        this.gestureDetector = new GestureDetector(context, pageRegionGestureListener);

    }

    private GestureDetector gestureDetector;

    /**
     * Always returns true, so the region consumes every touch. The detector sees each event before
     * the WebView does.
     */
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        gestureDetector.onTouchEvent(motionEvent);
        super.onTouchEvent(motionEvent);
        return true;
    }



    /**
     * Helper to generate a data path used in displaying HTML content based on element.
     *
     * @param context Context for this region
     * @param element Data associated with this region
     * @return file URL of the local HTML content
     */
    protected String makeWebUrl(Context context, Element element) {
        // basePath is appended directly to "html" with no separator added here.
        String htmlLink = "file://" + pathFactory.createPath(issueDirPath, element.getPublicationIssueUuid(), element.getPageUuid(), "html" + element.getBasePath(),
                element.getIndex());

        return htmlLink;
    }
    /**
     * Helper to build out options for a web object's HTML
     *
     * @param widgetUrl Location of the HTML content on the phone
     * @param context   Context for this region
     */
    protected void buildWebOptions(String widgetUrl, Context context) {

        setBackgroundColor(Color.argb(1, 0, 0, 0));
        // The view stays hidden until onPageFinished makes it visible, so the page is never shown
        // half loaded.
        setVisibility(View.INVISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setUpWebSettings();

        // The page holding the layout must contain a view with the id htmlVideoLayout for
        // fullscreen video to have a container; the activity holds one per page in the pager.
        ViewGroup videoLayout = (ViewGroup) ((View) layout.getParent()).findViewById(R.id.htmlVideoLayout);
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(layout, videoLayout, null, this);

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {

                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    // Only API 14 and above have SYSTEM_UI_FLAG_LOW_PROFILE, so this call is
                    // guarded.
                    if (Build.VERSION.SDK_INT >= 14)
                    {
                        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    // hack way to set landscape
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14)
                    {
                        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
                    }
                    // hack way to set portrait
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        setWebChromeClient(webChromeClient);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(VISIBLE);

                //Set the iframe size since width in html is used as for rendering webpages, it does not actual set the size correctly
                float density = getResources().getDisplayMetrics().density;
                view.loadUrl("javascript:document.getElementsByTagName('iframe')[0].setAttribute('width','" +
                        Math.round(((getElementWidth() * deviceScaleFactor) / density)) + "')");

                view.loadUrl("javascript:document.getElementsByTagName('iframe')[0].setAttribute('height','" +
                        Math.round(((getElementHeight() * deviceScaleFactor) / density)) + "')");

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The checks run in a fixed order. A URL carrying both the EXTERNAL and INLINE
                // markers opens externally. The method always returns true, so the WebView never
                // follows a link by itself; inline cases reload it explicitly.
                Intent i = null;
                if(url.startsWith("mailto")){
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                }
                // this is a local file url, so load it inline
                else if (url.startsWith("file:///")) {
                    loadUrl(url);
                }
                // the user wants to open this in an external browser
                else if (url.contains(EXTERNAL_PREFERENCE)) {
                    // The "&" form is removed first. "a?x=1&M" becomes "a?x=1", "a?M&b=2" becomes
                    // "a?b=2", and "a?M" becomes "a", where M is the marker.
                    String modifiedURL = url.replace("&" + EXTERNAL_PREFERENCE, "").replace("?" + EXTERNAL_PREFERENCE + "&", "?").replace("?" + EXTERNAL_PREFERENCE, "");
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(modifiedURL));
                }
                // the user wants to open this in the app using inline browsing
                else if (url.contains(INLINE_PREFRENCE)) {
                    loadUrl(url);
                }
                // the user wants to go to a page within the app
                else if (url.contains(GOTO_PAGE_PREFERENCE)) {
                    // The page code is everything after the marker. If nothing follows it, split
                    // yields one part and the link is ignored.
                    String stackSwitchStrings[] = url.split(GOTO_PAGE_PREFERENCE);
                    if (stackSwitchStrings.length > 1) {
                        String pageCode = stackSwitchStrings[1];
                        int notebookPageNumber = stackPagesUtilities.getPageNumberFromPageString(pageCode);
                        String subPage = stackPagesUtilities.getSubPageLettersFromPageString(pageCode);
                        // The page number in the code is 1-based, so 1 is subtracted before
                        // posting.
                        bus.post(new GoToPageEvent(notebookPageNumber-1,subPage));
                    }
                }
                // in all other cases, we just use our shared external page web view activity
                else {
                    i = new Intent(context, ExternalPageWebViewActivity.class);
                    i.putExtra("URL_KEY", url);
                }

                // start your specific activity
                if(i != null) {
                    context.startActivity(i);
                }

                return true;
            }
        });

        // Load the new URL into the webView
        loadUrl(widgetUrl);
    }

    /**
     * Helper to set up the settings for this web view
     */
    private void setUpWebSettings() {
        // JavaScript must be on for the javascript: iframe resizing in onPageFinished to run.
        getSettings().setJavaScriptEnabled(true);
        // Don't cache information for HTML widgets
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // This boolean allows you to debug hardware acceleration issues
        boolean showWebViewSoftwareLayer = !getResources().getBoolean(R.bool.use_hardware_acceleration_webview);
        if(showWebViewSoftwareLayer){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setSupportZoom(false);
        // The suffix is appended to the default user agent string, so the default value is kept.
        getSettings().setUserAgentString(getSettings().getUserAgentString()+" Tordario/1.0"); // identifies the app to the loaded content

    }

    /**
     * Together with the gesture listener, this stops the region from scrolling its content in
     * either direction.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    /**
     * @return The Element x value, not scaled for the device
     */
    public int getElementX() {
        return elementX;
    }

    /**
     * @return The Element y value, not scaled for the device
     */
    public int getElementY() {
        return elementY;
    }

    /**
     * Sets the Element x value
     *
     * @param x x value
     */
    public void setElementX(int x) {
        this.elementX = x;
        // Re-setting the same params triggers a new layout pass. The parent then reads the new
        // position through getElementLayoutParams.
        setLayoutParams(getLayoutParams());
    }

    /**
     * Sets the Element y value
     *
     * @param y y value
     */
    public void setElementY(int y) {
        this.elementY = y;
        setLayoutParams(getLayoutParams());
    }

    @ViewDebug.ExportedProperty(deepExport = true, prefix = "layout_")
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        ElementLayout.ElementLayoutParams params = new ElementLayout.ElementLayoutParams(elementX, elementY, elementData.getWidth(), elementData.getHeight());
        return params;
    }

    @Override
    public int getElementHeight() {
        return elementData.getHeight();
    }

    @Override
    public int getElementWidth() {
        return elementData.getWidth();
    }

    /**
     * Content is already loaded by the constructor, so this does nothing.
     */
    @Override
    public void load(String filename, String imageFilename, String mediaUrl) {
        //Do nothing, we loading the HTML content in the widget programmatically
    }

    @Override
    public int getZIndex() {
        return elementData.getZIndex();
    }

    @Override
    public void destroyRegion() {
        // Loading a blank page stops any script, audio or video still running in the old page.
        this.loadUrl("about:blank");

        clearAnimation();
        //No media player for HTML
    }
}
