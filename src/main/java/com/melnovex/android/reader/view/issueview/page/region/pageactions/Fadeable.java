/*
 * Requires implementers to expose a readable and writable float alpha value.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Fadeable {
    public float getAlpha();
    public void setAlpha(float alpha);
}
