package com.melnovex.android.reader.event;

/**
 * This is a global event that should be sent out when the IssueViewerActivity is launched.
 */
public class IssueViewerActivityLaunchedEvent {}
