package com.melnovex.android.reader.view.library.settings;

/**
 * The entries of the settings menu.
 */
public enum SettingsOptionType
{
    ABOUT,
    HOWTOUSE,
    FAQ,
    SUBSCRIBE,
    FEEDBACK
}
