package com.melnovex.android.reader.event;

/**
 * This event will unload all pages
 */

public class UnloadPagesEvent    {
}
