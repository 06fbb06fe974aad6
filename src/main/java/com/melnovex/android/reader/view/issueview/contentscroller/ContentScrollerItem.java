/*
 * Wraps a page model, its thumbnail bitmap and an optional section for one content scroller entry.
 * Page identity, position and title are read from the Page on each getter call rather than stored
 * separately.
 */
package com.melnovex.android.reader.view.issueview.contentscroller;

import android.graphics.Bitmap;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.Section;

import java.util.Comparator;

/**
 * Contain each item and the meta data to be shown in the content scroller
 */
public class ContentScrollerItem{
    private Page itemPage;
    private Bitmap itemBitmap;
    private Section itemSection;

    public ContentScrollerItem(Page itemPage, Bitmap itemBitmap, Section itemSection) {
        this.itemPage = itemPage;
        this.itemBitmap = itemBitmap;
        this.itemSection = itemSection;
    }

    public String getPageUuid() {
        return itemPage.getPageUuid();
    }

    public int getHorizontalPosition() {
        return itemPage.getHorizontalPosition();
    }

    public String getVerticalPosition() {
        return itemPage.getVerticalPosition();
    }

    public String getItemTitle() {
        return itemPage.getDisplayNumber();
    }

    public Bitmap getItemBitmap() {
        return itemBitmap;
    }

    /**
     * Returns null when the item has no section, and otherwise the section title with surrounding
     * whitespace removed.
     */
    public String getSectionInfo() {
        return itemSection != null ? itemSection.getTitle().trim() : null;
    }

    public static Comparator<ContentScrollerItem> HORIZONTAL_PAGE_INDEX_COMPARATOR = new Comparator<ContentScrollerItem>() {
        @Override
        public int compare(ContentScrollerItem e1, ContentScrollerItem e2) {
            // Subtraction orders by horizontal position, ascending: 5 against 2 gives 3, so the
            // page at position 5 sorts after the page at position 2.
            return e1.getHorizontalPosition() - e2.getHorizontalPosition();
        }
    };
}
