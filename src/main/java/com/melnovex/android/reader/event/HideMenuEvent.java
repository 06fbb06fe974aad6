package com.melnovex.android.reader.event;

/**
 * An event that will hide the menu buttons
 */
public class HideMenuEvent {
}
