package com.melnovex.android.reader.view.issueview.page.imageloader;

/**
 * An otto event that indicates that the image loading queue, if any, should be cleared.
 */
public class ClearImageLoadingQueueEvent {
}
