/*
 * One no-argument callback for implementers to receive on size changes.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.listeners;

public interface OnSizeChangedListener {

    void onSizeChanged();
}
