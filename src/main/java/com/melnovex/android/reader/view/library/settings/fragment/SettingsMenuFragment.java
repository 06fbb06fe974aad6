/*
 * Builds the settings menu list and reports each chosen option to the host activity. The host must
 * implement Callbacks and be a SettingsActivity. onAttach records whether the detail pane is
 * present. onCreate registers on the bus, builds the option list and pre-selects the first entry
 * in double-pane mode. onCreateView binds that list to a SettingsListAdapter. When an
 * UpdateLibrarySubscribeBannerEvent arrives, the list is rebuilt with or without the Subscribe
 * entry, its first entry is selected and reported, and a fresh adapter is installed.
 */
package com.melnovex.android.reader.view.library.settings.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.view.library.settings.SettingsActivity;
import com.melnovex.android.reader.view.library.settings.SettingsOption;
import com.melnovex.android.reader.view.library.settings.SettingsOptionType;
import com.melnovex.android.reader.view.library.settings.adapter.SettingsListAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsMenuFragment extends BaseFragment
{
    private static final String TAG = SettingsMenuFragment.class.getName();

    @Inject
    Bus bus;

    private boolean shouldShowSubscribe;
    private boolean isDoublePane;
    private List<SettingsOption> settings;
    private Callbacks callbacks;

    public static SettingsMenuFragment newInstance(boolean shouldShowSubscribe)
    {
        SettingsMenuFragment settingsMenuFragment = new SettingsMenuFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_SUBSCRIBE_KEY", shouldShowSubscribe);
        settingsMenuFragment.setArguments(bundle);

        return settingsMenuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fragment registers here and unregisters in onDestroy, so the @Subscribe method below
        // can receive events between those two calls.
        bus.register(this);

        shouldShowSubscribe = getArguments().getBoolean("SHOW_SUBSCRIBE_KEY");

        settings = createSettingsOptionList();

        // isDoublePane was set in onAttach, which runs before onCreate. The first option therefore
        // starts highlighted only when the detail pane is attached.
        if (isDoublePane)
        {
            settings.get(0).setSelected(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.settings_menu_fragment, container, false);

        final ListView list = (ListView) v.findViewById(R.id.settingsMenuListView);
        list.setAdapter(new SettingsListAdapter(getActivity(), settings));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Feedback is last in both list variants, so clicking it leaves the current
                // highlight unchanged, though it is still reported below. Example: with five
                // entries, a click at position 4 skips this block and goes straight to the
                // callback.
                if (position != settings.size() - 1) // The last item is never highlighted
                {
                    // Only highlight the selection in double pane mode
                    if (isDoublePane)
                    {
                        // Setting each entry's flag to whether its index matches clears the old
                        // selection as well, so exactly one entry stays highlighted.
                        for (int i = 0; i < settings.size(); i++)
                        {
                            settings.get(i).setSelected(i == position);
                        }

                        // Refresh the list
                        ((SettingsListAdapter) list.getAdapter()).notifyDataSetChanged();
                    }

                }

                callbacks.onItemSelected(settings.get(position));
            }
        });

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        bus.unregister(this);
    }

    private List<SettingsOption> createSettingsOptionList()
    {
        List<SettingsOption> settingsOptions = new ArrayList<SettingsOption>();

        // About
        settingsOptions.add(new SettingsOption(SettingsOptionType.ABOUT,
                                               getResources().getString(R.string.about_title),
                                               getResources().getString(R.string.about_description)));

        // How To
        settingsOptions.add(new SettingsOption(SettingsOptionType.HOWTOUSE,
                                               getResources().getString(R.string.howto_title),
                                               getResources().getString(R.string.howto_description)));

        // FAQ
        settingsOptions.add(new SettingsOption(SettingsOptionType.FAQ,
                                               getResources().getString(R.string.faq_title),
                                               getResources().getString(R.string.faq_description)));

        // Subscribe sits between FAQ and Feedback. The list holds four entries without it and five
        // with it, and Feedback stays last either way.
        if (shouldShowSubscribe)
        {
            // Subscribe
            settingsOptions.add(new SettingsOption(SettingsOptionType.SUBSCRIBE,
                                                   getResources().getString(R.string.subscribe_title),
                                                   getResources().getString(R.string.subscribe_description)));
        }

        // Feedback
        settingsOptions.add(new SettingsOption(SettingsOptionType.FEEDBACK,
                                               getResources().getString(R.string.feedback_title),
                                               getResources().getString(R.string.feedback_description)));

        return settingsOptions;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Both casts make the host's types a precondition. A host that is not a Callbacks or not a
        // SettingsActivity throws ClassCastException here, at attach time.
        callbacks = (Callbacks) activity;

        isDoublePane = ((SettingsActivity) activity).isDetailFragmentAttached();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        callbacks = null;
    }

    @Subscribe
    public void librarySubscribePublicationEvent(UpdateLibrarySubscribeBannerEvent event)
    {
        shouldShowSubscribe = event.showSubscribeBanner();

        // A new list replaces the old one, so earlier selection flags are dropped. The first entry
        // is then selected and reported so the host learns which option is current.
        settings = createSettingsOptionList();
        settings.get(0).setSelected(true);
        callbacks.onItemSelected(settings.get(0));

        ((ListView) getView().findViewById(R.id.settingsMenuListView)).setAdapter(new SettingsListAdapter(getActivity(), settings));
    }

    public interface Callbacks
    {
        public void onItemSelected(SettingsOption settingsOption);
    }
}
