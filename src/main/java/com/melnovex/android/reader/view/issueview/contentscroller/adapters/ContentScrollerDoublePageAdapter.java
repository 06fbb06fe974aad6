/*
 * Builds rows for a double-page scroller in which consecutive positions form spreads. Each row
 * shows a page thumbnail with its title caption. The container's padding is trimmed on the inner
 * edge so the two pages of a pair meet. The layout's original padding is captured into fields when
 * a row is freshly inflated and reused for every later row, recycled ones included.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;

import java.util.List;

public class ContentScrollerDoublePageAdapter extends ContentScrollerAdapter {
    private Context context;
    private List<ContentScrollerItem> items;
    private int paddingRight;
    private int paddingTop;
    private int paddingLeft;
    private int paddingBottom;

    public ContentScrollerDoublePageAdapter(Context context, List<ContentScrollerItem> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.content_scroller_item, null);
            LinearLayout contentScrollerItemContainer = (LinearLayout) convertView.findViewById(R.id.contentScrollerItemContainer);
            // Read padding only from a freshly inflated row: recycled rows carry the trimmed
            // padding set below, so reading from them would lose one side.
            paddingRight = contentScrollerItemContainer.getPaddingRight();
            paddingTop = contentScrollerItemContainer.getPaddingTop();
            paddingLeft = contentScrollerItemContainer.getPaddingLeft();
            paddingBottom = contentScrollerItemContainer.getPaddingBottom();
        }

        ContentScrollerItem currentItem = items.get(position);

        LinearLayout contentScrollerItemContainer = (LinearLayout) convertView.findViewById(R.id.contentScrollerItemContainer);
        TextView contentScrollerText = (TextView) convertView.findViewById(R.id.contentScrollerText);
        ImageView contentItemThumb = (ImageView) convertView.findViewById(R.id.contentScrollerItemThumb);
        // Even positions drop the right padding and odd positions the left, so positions 0 and 1,
        // 2 and 3, and so on sit flush as spreads.
        if (position % 2 == 0) {
            contentScrollerItemContainer.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        } else {
            contentScrollerItemContainer.setPadding(0, paddingTop, paddingRight, paddingBottom);
        }

        // Set image from list item
        contentItemThumb.setImageBitmap(currentItem.getItemBitmap());

        // Get the +/- scaling factor for the thumbnail
        double scalingFactor = (double) parent.getHeight() / (double) currentItem.getItemBitmap().getHeight();

        // Calculate the width of the caption based on the height of the thumbnail
        int scaledWidth = (int) (currentItem.getItemBitmap().getWidth() * scalingFactor);

        // Create and set layout for caption
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, contentScrollerText.getLayoutParams().height);
        // The caption is pinned to the bottom of the parent RelativeLayout and is as wide as the
        // scaled bitmap. The int cast truncates, so 66.67 becomes 66.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentScrollerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Set values of view elements
        contentScrollerText.setText(currentItem.getItemTitle());
        // The caption shows the item title, unlike the contents adapter, which shows section info.
        contentScrollerText.setLayoutParams(params);
        return convertView;
    }
}
