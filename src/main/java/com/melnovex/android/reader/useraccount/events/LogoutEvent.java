package com.melnovex.android.reader.useraccount.events;

/**
 * Event published when a Logout occurs.
 */
public class LogoutEvent {}
