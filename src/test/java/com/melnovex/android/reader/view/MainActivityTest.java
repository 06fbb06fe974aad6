package com.melnovex.android.reader.view;

import android.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsAllIssuesAndMyLibraryTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(2, actionBar.getTabCount());
        assertEquals("All Issues", actionBar.getTabAt(0).getText());
        assertEquals("My Library", actionBar.getTabAt(1).getText());
    }
}
