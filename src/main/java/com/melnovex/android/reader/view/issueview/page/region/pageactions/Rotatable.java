/*
 * Requires float accessors for a rotation value and for the x and y coordinates of its pivot
 * point.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Rotatable {

    public float getRotation();
    public void setRotation(float rotation);

    public float getPivotX();
    public void setPivotX(float pivotX);

    public float getPivotY();
    public void setPivotY(float pivotY);
}
