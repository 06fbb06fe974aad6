/*
 * Callback interface whose single method receives the Action that has just finished.
 */
package com.melnovex.android.reader.model.action;

public interface ActionOnFinishListener {
    void onActionFinished(Action finishedAction);
}
