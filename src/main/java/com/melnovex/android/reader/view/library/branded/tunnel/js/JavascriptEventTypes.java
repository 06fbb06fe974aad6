/*
 * Sixteen event names for the JavaScript side; five of them, such as DOWNLOAD_MAGAZINE and
 * OPEN_MAGAZINE, also appear in MessageTypes.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.js;

public enum JavascriptEventTypes {
    DOWNLOAD_MAGAZINE,
    OPEN_SETTINGS,
    OPEN_LOGIN,
    RESUME_DOWNLOAD_MAGAZINE,
    OPEN_MAGAZINE,
    ARCHIVE_MAGAZINE,
    MAGAZINE_UPDATE,
    DOWNLOAD_PROGRESS,
    SUBSCRIBE,
    SUBSCRIPTION_UPDATE,
    USER_UPDATE,
    LOGIN_SUCCEEDED,
    LOGIN_FAILED,
    LOGIN_CALLBACK,
    GET_PREVIEW_IMAGE,
    LIBRARY_UPDATE
}
