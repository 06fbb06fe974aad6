/*
 * Lists the three filters the content scroller can show pages by.
 */
package com.melnovex.android.reader.view.issueview.contentscroller;

public enum ContentScrollerDisplayMode {
    ALL_PAGES, CONTENTS_PAGES, BOOKMARKED_PAGES
}
