/*
 * Field-less event whose type alone is the message it carries.
 */
package com.melnovex.android.reader.useraccount.events;

public class UpdateLoginOnlyContentEvent {
}
