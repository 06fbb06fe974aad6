/*
 * Checks VersionName ordering and the upgrade step MainActivity runs at start. installedVersion
 * makes the package report the new version, stores the old one as last run, writes a saved issue
 * state and puts a file in the external cache. The tests then expect both removed after an update
 * from below 1.12.0 and both kept after one from 1.12.0.
 */
package com.melnovex.android.reader.util.appinfo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.melnovex.android.reader.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.melnovex.android.reader.stub.StandInServer.FREE_ISSUE_UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateJobsTest extends AppTestCase {

    @Test
    public void versionNamesCompareNumericallyPartByPart() {
        // Parts compare as numbers, so 1.10 is above 1.9; a missing part matches 0, so 1.12 equals
        // 1.12.0; an empty name sorts below 1.12.0.
        assertEquals(1, new VersionName("1.10").compareTo(new VersionName("1.9")));
        assertEquals(0, new VersionName("1.12").compareTo(new VersionName("1.12.0")));
        assertEquals(-1, new VersionName("1.11.9").compareTo(new VersionName("1.12.0")));
        assertEquals(-1, new VersionName("").compareTo(new VersionName("1.12.0")));
    }

    @Test
    public void anUpdateFromBelow1_12_0ClearsTheOldCacheAndIssueStates() throws Exception {
        File oldCacheFile = installedVersion("1.11.2", "1.13.0");
        startMainActivity();
        assertFalse(oldCacheFile.exists());
        assertFalse(issuePrefs().contains(FREE_ISSUE_UUID + "_STATE_KEY"));
    }

    @Test
    public void anUpdateFrom1_12_0KeepsTheCacheAndIssueStates() throws Exception {
        File cacheFile = installedVersion("1.12.0", "1.13.0");
        startMainActivity();
        assertTrue(cacheFile.exists());
        assertEquals("VIEWABLE", issuePrefs().getString(FREE_ISSUE_UUID + "_STATE_KEY", null));
    }

    /**
     * Sets up an install of oldVersion updated to newVersion: a file in the external cache, a
     * saved issue state. Returns the cache file.
     */
    private static File installedVersion(String oldVersion, String newVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the version name the package manager reports, so the app sees newVersion as
        // installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = newVersion;
        new AppInfoDataStorageService(app).storeAppVersionName(oldVersion);
        // The issue's state key in ISSUE_METADATA_PREFS_KEY; commit writes it before the activity
        // starts.
        issuePrefs().edit().putString(FREE_ISSUE_UUID + "_STATE_KEY", "VIEWABLE").commit();
        File cacheFile = new File(app.getExternalCacheDir(), "old-bundle.zip");
        // createNewFile returns false if the file already exists, so the setup fails unless each
        // test starts without it.
        assertTrue(cacheFile.createNewFile());
        return cacheFile;
    }

    private static SharedPreferences issuePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ISSUE_METADATA_PREFS_KEY", Context.MODE_PRIVATE);
    }
}
