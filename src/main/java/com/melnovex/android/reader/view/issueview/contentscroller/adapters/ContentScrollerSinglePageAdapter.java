/*
 * Builds rows for a single-page scroller, where each row shows one page thumbnail with a title
 * caption. The caption's width is the bitmap width scaled to the parent's height. No padding is
 * adjusted, since pages are not paired. Rows are inflated once and then reused, with the bitmap,
 * text and layout params rewritten on every call.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;

import java.util.List;

public class ContentScrollerSinglePageAdapter extends ContentScrollerAdapter {
    private static final String TAG = ContentScrollerSinglePageAdapter.class.getName();
    private List<ContentScrollerItem> items;
    private Context context;

    public ContentScrollerSinglePageAdapter(Context context, List<ContentScrollerItem> items) {
        super(context, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reused rows skip inflation and are fully overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.content_scroller_item, null);
        }

        ContentScrollerItem currentItem = items.get(position);

        ImageView itemThumb = (ImageView) convertView.findViewById(R.id.contentScrollerItemThumb);
        TextView contentScrollerText = (TextView) convertView.findViewById(R.id.contentScrollerText);


        // Set image from list item
        itemThumb.setImageBitmap(items.get(position).getItemBitmap());

        // Get the +/- scaling factor for the thumbnail
        double scalingFactor = (double) parent.getHeight() / (double) currentItem.getItemBitmap().getHeight();

        // Calculate the width of the caption based on the height of the thumbnail
        int scaledWidth = (int) (currentItem.getItemBitmap().getWidth() * scalingFactor);

        // Create and set layout for caption
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, contentScrollerText.getLayoutParams().height);
        // Unlike the other adapters, this one aligns the caption to the bottom edge of the item
        // container view rather than to the parent's bottom.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.contentScrollerItemContainer);
        contentScrollerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Set values of view elements
        contentScrollerText.setText(currentItem.getItemTitle());
        // The params are replaced on every call, so a reused row never keeps a width computed for
        // a different bitmap. With a 600x400 bitmap in a parent 300 high, the width is 450.
        contentScrollerText.setLayoutParams(params);

        return convertView;
    }

}
