package com.melnovex.android.reader.event;

/**
 * This event signifies that the menu buttons should be shown.
 */

public class ShowMenuEvent {}
