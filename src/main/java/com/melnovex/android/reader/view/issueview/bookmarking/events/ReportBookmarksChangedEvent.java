package com.melnovex.android.reader.view.issueview.bookmarking.events;

/* This event is used by the db manager when a change has been made to the bookmarking system.
 */
public class ReportBookmarksChangedEvent {
}
