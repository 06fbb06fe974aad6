package com.melnovex.android.reader.view.library;

import android.widget.GridView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LibraryJobsTest extends AppTestCase {

    @Test
    public void allIssuesListsTheServersIssues() {
        MainActivity activity = startMainActivity().get();
        GridView grid = (GridView) activity.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.libraryGrid);
        waitUntil("the library is loaded", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());
    }
}
