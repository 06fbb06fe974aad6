/*
 * Requires a getter and setter for each of four integer clip values, one per edge: top, bottom,
 * left and right.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Clipable {
    public int getTopClip();
    public void setTopClip(int topClip);

    public int getBottomClip();
    public void setBottomClip(int bottomClip);

    public int getLeftClip();
    public void setLeftClip(int leftClip);

    public int getRightClip();
    public void setRightClip(int rightClip);
}
