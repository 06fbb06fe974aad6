/*
 * Shared ArrayAdapter base for content scroller items that keeps the context and the backing list;
 * the four adapters below extend it and each supplies its own getView.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.melnovex.android.reader.view.issueview.contentscroller.ContentScrollerItem;

import java.util.List;

public class ContentScrollerAdapter extends ArrayAdapter<ContentScrollerItem> {
    final Context context;
    final List<ContentScrollerItem> contentScrollerItemList;

    public ContentScrollerAdapter(Context context, List<ContentScrollerItem> contentScrollerItemList){
        super(context, 0, contentScrollerItemList);
        this.context = context;
        this.contentScrollerItemList = contentScrollerItemList;
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so later changes to that list change the count.
        return contentScrollerItemList.size();
    }

}
