/*
 * Contract for refreshing an issue's view from a ranged download progress report supplied together
 * with that view.
 */
package com.melnovex.android.reader.view.library.nativelibrary.presenter;

import android.view.View;

import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;

public interface DownloadProgressUpdatePresenter {
    void updateViewsForDownloadProgress(RangedFileDownloader.RangedDownloadProgress downloadProgress, View libraryPublicationIssueView);
}
