/*
 * Requires integer x and y position accessors, each as a getter and setter.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Movable {
    public int getElementX();
    public void setElementX(int x);

    public int getElementY();
    public void setElementY(int y);
}
