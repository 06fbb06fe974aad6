/*
 * Payload-free signal, where the event type alone carries the request to receivers.
 */
package com.melnovex.android.reader.event;

public class NotifyIssueViewPagerToUpdateAdapterEvent {

    public NotifyIssueViewPagerToUpdateAdapterEvent() {
    }
}
