/*
 * Requires integer width and height accessors, each as a getter and setter pair.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Resizable {
    public int getElementWidth();
    public void setElementWidth(int width);

    public int getElementHeight();
    public void setElementHeight(int height);
}
