/*
 * Renders each SettingsOption as a list row with a title and a dimmed description, reusing the
 * recycled row view when ListView passes one in. Selected options get the highlight background and
 * text colors; all others get a transparent background and the normal font color.
 */
package com.melnovex.android.reader.view.library.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.settings.SettingsOption;

import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<SettingsOption>
{
    private Context context;

    public SettingsListAdapter(Context context, List<SettingsOption> settingsOptions)
    {
        // Resource id 0 is passed because getView is overridden and inflates its own row layout,
        // so ArrayAdapter's default single-TextView binding is never used.
        super(context, 0, settingsOptions);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity context. attachToRoot is false because ListView adds the row
            // itself.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.settings_item_layout, parent, false);
        }

        SettingsOption settingsOption = getItem(position);

        LinearLayout settingsMenuItem = (LinearLayout) convertView.findViewById(R.id.settingsMenuItem);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.itemTitle);
        TextView descriptionTextView = (TextView) convertView.findViewById(R.id.itemDescription);

        titleTextView.setText(settingsOption.getTitle());
        descriptionTextView.setText(settingsOption.getDescription());
        descriptionTextView.setAlpha(0.66f);

        // Both branches set all three colors because a recycled row can still carry the other
        // state's colors from the position it showed before.
        if (settingsOption.isSelected())
        {
            settingsMenuItem.setBackgroundColor(getContext().getResources().getColor(R.color.settingshighlight));
            titleTextView.setTextColor(getContext().getResources().getColor(R.color.settingshighlighttext));
            descriptionTextView.setTextColor(getContext().getResources().getColor(R.color.settingshighlighttext));
        }
        else
        {
            settingsMenuItem.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            titleTextView.setTextColor(getContext().getResources().getColor(R.color.settingsfontcolor));
            descriptionTextView.setTextColor(getContext().getResources().getColor(R.color.settingsfontcolor));
        }

        return convertView;
    }
}
