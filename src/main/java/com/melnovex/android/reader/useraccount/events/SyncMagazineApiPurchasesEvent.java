package com.melnovex.android.reader.useraccount.events;

/**
 * Event published to request a sync of purchases with
 * magazine api.
 */
public class SyncMagazineApiPurchasesEvent {}
