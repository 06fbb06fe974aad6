/*
 * Shows a settings page in a WebView, with a button that asks to subscribe to a publication.
 * newInstance stores the page path and a publication UUID string in the arguments Bundle, and
 * onCreate reads them back. onCreateView loads the path with JavaScript enabled and wires the
 * button to post a SettingsSubscribeEvent on the injected bus. setPathToWebPage swaps the page
 * later and depends on onCreateView having run, because it uses the webView field set there.
 */
package com.melnovex.android.reader.view.library.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.view.library.events.SettingsSubscribeEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class SettingsDetailFragment extends BaseFragment
{
    private static final String TAG = SettingsDetailFragment.class.getName();

    private String path;
    private String publicationUUIDString;
    private WebView webView;

    @Inject
    Bus bus;
    
    /**
     * Values travel in the arguments Bundle so they survive when the system recreates the
     * fragment. The keys must match the ones onCreate reads.
     */
    public static SettingsDetailFragment newInstance(String path, String publicationUUIDString)
    {
        SettingsDetailFragment settingsDetailFragment = new SettingsDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("URL_KEY", path);
        bundle.putString("PUBLICATION_UUID_STRING_KEY", publicationUUIDString);
        settingsDetailFragment.setArguments(bundle);

        return settingsDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // path belongs to this instance and holds the value from its own arguments.
        path = args.getString("URL_KEY");
        publicationUUIDString = args.getString("PUBLICATION_UUID_STRING_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.settings_detail_fragment, container, false);

        webView = (WebView) v.findViewById(R.id.settingsDetailsWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.settingsdetailbackgroundcolor));

        webView.loadUrl(path);

        Button subscribeButton = (Button) v.findViewById(R.id.settingsSubscribeButton);
        subscribeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The UUID string is read when the button is clicked, using the value onCreate
                // took from the arguments.
                bus.post(new SettingsSubscribeEvent(publicationUUIDString));
            }
        });

        return v;
    }

    public void setPathToWebPage(String path)
    {
        webView.loadUrl(path);
    }
}
