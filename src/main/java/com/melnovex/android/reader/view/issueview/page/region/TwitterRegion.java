/*
 * Shows a Twitter timeline widget in the HTMLRegion web view, built from the element's JSON
 * settings. makeWebUrl returns an HTML document, not a URL. The document embeds the widget script,
 * a widget id, and the raw JSON as a script variable. The id is taken from the JSON or looked up
 * from its search text in dictMap. buildWebOptions enables JavaScript, loads that HTML, and routes
 * each navigation through a WebViewClient. The client opens links in ExternalPageWebViewActivity,
 * except for a fixed URL the script opens after rendering, which it swallows.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.webview.ExternalPageWebViewActivity;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TwitterRegion extends HTMLRegion {

    /**
     * JSON keys read from the element's data.
     */
    private static final String WIDGET_ID = "widgetid";
    private static final String SEARCH = "search";

    private JSONObject twitterData;
    /**
     * Filled once in the static block. Lookups lowercase the search text and then need an exact
     * key match, whitespace included.
     */
    private static final Map<String, String> dictMap = new HashMap<String, String>();

    private static final String TAG = TwitterRegion.class.getName();

    public TwitterRegion(Activity context, Element element, ElementLayout layout, double pageScaling, String issueDirPath,
                         PathFactory pathFactory, StackPagesUtilities stackPagesUtilities, Bus otto) {
        super(context, element, layout, pageScaling, issueDirPath, pathFactory, stackPagesUtilities, otto);
    }

    @Override
    protected String makeWebUrl(Context context, Element elementData) {
        String webHtml;
        twitterData = elementData.getTwitterData();

        if (twitterData == null) {
            // Without JSON the web view is given this plain text instead of HTML.
            webHtml = "No JSON found";
        } else {
            StringBuilder twitterBuilder = new StringBuilder();
            twitterBuilder.append("<head>");
            twitterBuilder.append("<meta name=\"viewport\" content=\"width=device-width\">");
            twitterBuilder.append("</head>");
            twitterBuilder.append("<html topmargin='0' leftmargin='0' >");
            twitterBuilder.append("<body topmargin='0' leftmargin='0' padding='0' style='background-color: transparent;'>");
            twitterBuilder.append("<script src=\"https://platform.twitter.com/widgets.js\"></script>");
            twitterBuilder.append("<script>");
            twitterBuilder.append("var widgetid = ");

            // optString yields "" for a missing key, so the JSON id is used only when it is longer
            // than one character; otherwise the search text decides.
            if (twitterData.optString(WIDGET_ID).length() > 1) {
                twitterBuilder.append(JSONObject.quote(twitterData.optString(WIDGET_ID)));
            } else {
                String search = twitterData.optString(SEARCH);
                search = search.toLowerCase();
                String widgetId = dictMap.get(search);
                // quote makes the id a JavaScript string literal. A search with no map entry goes
                // through String.valueOf(null), so the script gets the quoted word null.
                twitterBuilder.append(JSONObject.quote(String.valueOf(widgetId)));
            }
            twitterBuilder.append(";");
            twitterBuilder.append("var data = ");
            // JSON text is a valid JavaScript object literal, so data holds the element's settings
            // as-is.
            twitterBuilder.append(twitterData.toString());
            twitterBuilder.append(";");
            twitterBuilder.append("twttr.ready(function (twttr) {");
            // Adds 80 to the configured height; the try ignores a data object with no height.
            twitterBuilder.append("try {data.height = data.height+80;} catch (err) {} ");
            // Builds the widget's chrome flags. Example: theme.chrome.noheader true and
            // features.scrollbar false give "noheader noscrollbar ".
            twitterBuilder.append("var chromeStr = ''; if(typeof(data.theme.chrome)!='undefined'){chromeStr += (data.theme.chrome.nofooter)?'nofooter ':'';chromeStr += (data.theme.chrome.noheader)?'noheader ':'';chromeStr += (data.theme.chrome.noborders)?'noborders ':'';chromeStr += (data.theme.chrome.transparent)?'transparent ':'';}chromeStr += (data.features.scrollbar)?'':'noscrollbar ';");
            // After the timeline renders, the callback swaps in data.title, then opens the fixed
            // URL in the same frame after 500 ms, and shouldOverrideUrlLoading swallows that URL.
            twitterBuilder.append("twttr.widgets.createTimeline(widgetid, document.getElementById('widget'), function(el) {try {if (data.title) {document.getElementsByTagName('iframe')[0].contentWindow.document.getElementsByClassName('summary')[0].getElementsByTagName('a')[0].innerHTML = data.title;}} catch (err) {}; setTimeout(function(){window.open('http://twitter.com//','_self')},500);}, {height: data.height, width: data.width, chrome: chromeStr, borderColor: data.theme.shell.background, linkColor: data.theme.tweets.links});});");

            twitterBuilder.append("</script><div id='widget'></div></body></html>");

            webHtml = twitterBuilder.toString();
        }

        return webHtml;
    }

    @Override
    protected void buildWebOptions(String html, final Context context) {
        // 0 is a fully transparent colour, matching the transparent body so the page shows
        // through.
        setBackgroundColor(0);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        // The widget is fetched fresh on every load instead of from the cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The fixed URL from the script is ignored. Returning true in every case keeps the
                // view on the generated page.
                if (!url.equals("http://twitter.com//")) {
                    Intent i = new Intent(context, ExternalPageWebViewActivity.class);
                    // The activity reads the link under this extra name.
                    i.putExtra("URL_KEY", url);
                    context.startActivity(i);
                }
                return true;
            }
        });

        // Loads the generated HTML as the page content, with the widget platform URL as its base.
        loadDataWithBaseURL("http://platform.twitter.com/", html, "text/html", null, null);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports that it can scroll in every direction.
        return true;
    }

    static {

        // Each key is lowercase to match the lowercased search text, and several different search
        // strings map to the same id.
        dictMap.put("@5mag or #5movement", "337854736600530944");
        dictMap.put("#5movement or @5mag", "337854736600530944");
        dictMap.put("#5movement", "337872241549271040");
        dictMap.put("@15magazine or 15magazine", "337873615976534017");
        dictMap.put("@15magazine or 15magazine ", "337873615976534017");
        dictMap.put("@15magazine or #15magazine", "337873615976534017");
        dictMap.put("@skysportsrugby or #skysportsrugby", "337875087749419009");
        dictMap.put("@skysportsrugby", "337875308772462592");
        dictMap.put("@rbs_6_nations or #rbs6nations or #bbcsixnations", "337875645457629184");
        dictMap.put("@premrugby or premrugby", "337878326922338304");
        dictMap.put("@watchthestory", "337876137009111041");
        dictMap.put("#thewatchmag or @thewatchmag", "337876350629212160");
        dictMap.put("@thewatchmag", "337876870320242689");
        dictMap.put("#5watchthestory or @watchthestory", "337877168405229568");
        dictMap.put("#watchthestory or @watchthestory", "337877168405229568");
        dictMap.put("#watchthestory or @watchthestory or #challengeconvention", "337877524094803968");
        dictMap.put("@baselworld or @_thewatch", "337877728009269248");
        dictMap.put("@skateboardermag", "337878587166322688");
        dictMap.put("@theperfumeshop", "337878815395151873");
        dictMap.put("@twomagazine", "337879076129878016");
        dictMap.put("from:pandora_uk", "337879497946853376");
        dictMap.put("from:magazinedare", "337879710673547264");
        dictMap.put("from:superdrug", "337879941448335360");
    }
}
