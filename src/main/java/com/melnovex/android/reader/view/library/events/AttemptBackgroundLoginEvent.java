/*
 * Empty marker event with no fields; posting one carries nothing but its type.
 */
package com.melnovex.android.reader.view.library.events;

public class AttemptBackgroundLoginEvent {
}
