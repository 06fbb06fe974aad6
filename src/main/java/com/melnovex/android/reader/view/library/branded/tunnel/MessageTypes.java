package com.melnovex.android.reader.view.library.branded.tunnel;

/**
 * Each constant name must match the "event" string sent from the page exactly, because Tunnel
 * resolves it with valueOf; renaming a constant breaks existing callers.
 */
public enum MessageTypes {
    // Manage magazine related messages
    ARCHIVE_MAGAZINE,
    GET_PREVIEW_IMAGE,

    // Manage magazine download and opening
    DOWNLOAD_MAGAZINE,
    RESUME_DOWNLOAD_MAGAZINE,
    OPEN_MAGAZINE,

    READY,

    SHOW_NAV,

    MIXPANEL_PEOPLE_SET_EVENT,
    MIXPANEL_PEOPLE_INCREMENT_EVENT,
    MIXPANEL_PEOPLE_APPEND_EVENT
}
