/*
 * Empty class with no fields or methods of its own.
 */
package com.melnovex.android.reader.view.issueview.page;

public class InMemoryPollEvent {
}
