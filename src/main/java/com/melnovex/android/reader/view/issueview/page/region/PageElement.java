/*
 * Common contract for views placed on a page: layout data, element size, visibility, loading,
 * teardown and stacking order.
 */
package com.melnovex.android.reader.view.issueview.page.region;

public interface PageElement {

    ElementLayout.ElementLayoutParams getElementLayoutParams();

    int getElementHeight();

    int getElementWidth();

    void setVisibility(int visibility);

    void load(String rootFolder, String realFileName, String issueCacheKey);

    void destroyRegion();

    int getZIndex();

}
