/*
 * Builds each contents-page row as a thumbnail bitmap with a caption showing the item's section
 * info. The caption is sized to span the bitmap's width once scaled to the parent's height. Rows
 * are inflated from content_scroller_item and then handed back by the list for reuse, so every
 * call rewrites the bitmap, text and caption layout.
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
import com.google.common.math.DoubleMath;

import java.math.RoundingMode;
import java.util.List;

public class ContentScrollerContentsPageAdapter extends ContentScrollerAdapter {
    private static final String TAG = ContentScrollerContentsPageAdapter.class.getName();
    private Context context;
    private List<ContentScrollerItem> items;

    public ContentScrollerContentsPageAdapter(Context context, List<ContentScrollerItem> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate only when there is no row to reuse; a reused row keeps its earlier bitmap and
        // caption until they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.content_scroller_item, null);
        }

        ContentScrollerItem currentItem = items.get(position);

        TextView contentScrollerText = (TextView) convertView.findViewById(R.id.contentScrollerText);
        ImageView contentsItemThumb = (ImageView) convertView.findViewById(R.id.contentScrollerItemThumb);
        contentsItemThumb.setImageBitmap(currentItem.getItemBitmap());

        // Ratio of parent height to bitmap height: a parent 200 high and a 100x300 bitmap give
        // 0.667, so the width 66.67 rounds up to 67 below, where the other adapters truncate to
        // 66. Before layout the parent height is 0, which makes the width 0.
        double scalingFactor = (double) parent.getHeight() / (double) currentItem.getItemBitmap().getHeight();

        // Calculate the width of the caption based on the height of the thumbnail
        int scaledWidth = DoubleMath.roundToInt(currentItem.getItemBitmap().getWidth() * scalingFactor, RoundingMode.UP);
        // Create and set layout for caption
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, contentScrollerText.getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Contents captions use 12sp, smaller than the 18sp of the page adapters.
        contentScrollerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // Set values of view elements
        contentScrollerText.setText(currentItem.getSectionInfo());
        contentScrollerText.setLayoutParams(params);
        return convertView;
    }
}
