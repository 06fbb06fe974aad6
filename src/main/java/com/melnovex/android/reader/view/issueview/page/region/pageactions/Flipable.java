/*
 * Marker interface with no methods, so implementing it adds no required behaviour.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Flipable {
}
