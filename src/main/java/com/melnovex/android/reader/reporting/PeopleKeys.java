/*
 * String keys for Mixpanel people properties covering the device, the app version, the locale, the
 * user name and bundle downloads.
 */
package com.melnovex.android.reader.reporting;

/**
 * Class which holds the keys used for People related data.
 *
 */
public class PeopleKeys {

	/**
	 * Unlike the event property keys, these are mixed case and contain spaces, so a key differing
	 * only in case or spacing names another property.
	 */
	public static final String ANDROID_IFA = "Android ifa";

	public static final String ANDROID_DEVICE_MODEL = "Android Device Model";

	public static final String ANDROID_VERSION = "Android Version";

	public static final String ANDROID_APP_VERSION = "Android app version";

	public static final String ANDROID_APP_RELEASE = "Android app release";

	/**
	 * Amazon devices and other Android devices have separate keys.
	 */
	public static final String AMAZON_DEVICES = "Amazon Devices";

	public static final String ANDROID_DEVICES = "Android Devices";

	public static final String LOCALE = "locale";

	public static final String USERNAME = "username";

	/**
	 * The download keys come as a count and two plural lists, while the latest keys below each
	 * hold a single value.
	 */
	public static final String BUNDLE_DOWNLOAD_COUNT = "bundle download count";

	public static final String BUNDLE_DOWNLOAD_NAMES = "bundle download names";

	public static final String BUNDLE_DOWNLOAD_UUIDS = "bundle download uuids";

	public static final String LATEST_DOWNLOAD_DATE = "latest download date";

	public static final String LATEST_BUNDLE_DOWNLOAD_NAME = "latest bundle download name";

	public static final String LATEST_BUNDLE_DOWNLOAD_UUID = "latest bundle download uuid";

	public static final String LATEST_PUBLICATION_NAME = "latest publication name";

	public static final String LATEST_PUBLICATION_UUID = "latest publication uuid";

}
