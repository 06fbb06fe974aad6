/*
 * Runs the app once and reports what its library screen shows. main starts StandInServer, runs
 * this class through JUnitCore so that the Robolectric runner and native graphics apply to
 * start(), and stops the server in finally. start() waits for the library grid and the first real
 * cover, then saves the drawn screen as a PNG. It then prints the action bar tabs and, scrolling
 * cell by cell, each issue's title and the controls it shows.
 */
package com.melnovex.android.reader.start;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.stub.StandInServer;
import com.melnovex.android.reader.view.MainActivity;
import com.melnovex.android.reader.view.library.nativelibrary.fragments.LibraryFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start, the host's part: starts the stand-in server, then the app from its manifest
 * (CoreApplication, then the launcher MainActivity) in a Robolectric sandbox, runs it until the
 * library has loaded, prints what the screen shows, saves a screenshot to target/ and stops.
 * Run with `mvn -B -q test-compile exec:java`; not a test (surefire's includes don't match it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
        Result result;
        try {
            result = new JUnitCore().run(Start.class);
        } finally {
            server.stop();
        }
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only when start() passed; the failures' traces go to stderr before
        // the exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = null;
        // If several LibraryFragments are attached, the grid of the last one found is used.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof LibraryFragment) {
                grid = (GridView) fragment.getView().findViewById(R.id.libraryGrid);
            }
        }
        // An effectively final copy, which the lambdas below need.
        GridView libraryGrid = grid;
        AppTestCase.waitUntil("the library has loaded", () -> libraryGrid.getAdapter() != null && libraryGrid.getChildCount() > 0);
        // Drawables from one resource share a ConstantState, so the cover counts as arrived once
        // the first cell's drawable is non-null and no longer shares the placeholder's state.
        Drawable.ConstantState placeholder = activity.getResources().getDrawable(R.drawable.thumb_placeholder).getConstantState();
        AppTestCase.waitUntil("the cover has arrived", () -> {
            Drawable cover = ((ImageView) libraryGrid.getChildAt(0).findViewById(R.id.issueThumb)).getDrawable();
            return cover != null && cover.getConstantState() != placeholder;
        });

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out; the NATIVE graphics mode is what makes draw() put
        // real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory, so target/ must already exist for the stream to
        // open.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ActionBar actionBar = activity.getActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("Tab: " + actionBar.getTabAt(i).getText()
                    + (actionBar.getSelectedTab() == actionBar.getTabAt(i) ? " (selected)" : ""));
        }
        int count = libraryGrid.getAdapter().getCount();
        System.out.println("All Issues: " + count + " issues, " + libraryGrid.getChildCount()
                + " on the screen at a time; scrolling the grid through them:");
        for (int position = 0; position < count; position++) {
            int p = position;
            // setSelection only requests the scroll; the wait lets layout run until position p is
            // among the visible cells.
            libraryGrid.setSelection(p);
            AppTestCase.waitUntil("issue " + (p + 1) + " is on the screen",
                    () -> libraryGrid.getFirstVisiblePosition() <= p && p <= libraryGrid.getLastVisiblePosition());
            // The grid's children are only the visible cells, so the child index is p minus the
            // first visible position; with cells 4 to 9 on screen, p = 6 is child 2.
            View cell = libraryGrid.getChildAt(p - libraryGrid.getFirstVisiblePosition());
            StringBuilder shows = new StringBuilder();
            for (int id : new int[] {R.id.previewButton, R.id.restrictedIssueView, R.id.downloadButton,
                    R.id.resumeButton, R.id.infoTextView, R.id.viewButton, R.id.archiveButton}) {
                // isShown is false when the view or any of its ancestors is not visible; each
                // listed view is read as a TextView.
                if (cell.findViewById(id).isShown()) {
                    shows.append(" [").append(((TextView) cell.findViewById(id)).getText()).append("]");
                }
            }
            System.out.println("  " + ((TextView) cell.findViewById(R.id.issueTitle)).getText() + ":" + shows);
        }
        System.out.println("Screenshot: " + png);
    }
}
