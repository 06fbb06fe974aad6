/*
 * Stores page bookmarks in one SQLite file, with one table per publication issue, and hands them
 * back as sorted BookmarkItem lists. createNewTable creates the issue's table and also records its
 * UUID in a field. The add, remove and query methods use that field to build the table name, so
 * createNewTable must be called for an issue first. Each add or remove posts a
 * ReportBookmarksChangedEvent on the Otto bus so listeners can reload. An ALTERNATE flag on each
 * row splits bookmarks into three reads: unflagged (NULL), flagged 0 and flagged 1.
 */
package com.melnovex.android.reader.view.issueview.bookmarking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnovex.android.reader.view.issueview.bookmarking.events.ReportBookmarksChangedEvent;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class BookmarkingDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = BookmarkingDatabaseHelper.class.getName();

    /**
     * Raising this above a device's stored version makes SQLiteOpenHelper call onUpgrade on the
     * next open of the database.
     */
    private static final int version = 3;
    private static final String DB_NAME = "bookmark.db";

    /**
     * PAGE_UUID is the primary key, so an issue table holds at most one bookmark per page;
     * VERTICAL_POSITION is kept as text and only turned into an index when sorting.
     */
    private static final String CREATE_TABLE_COLUMNS = " (PAGE_UUID VARCHAR(50) primary key, HORIZONTAL_POSITION INTEGER, VERTICAL_POSITION VARCHAR(50), ALTERNATE INTEGER DEFAULT NULL);";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    private static final String PAGE_UUID = "PAGE_UUID";
    private static final String HORIZONTAL_POSITION = "HORIZONTAL_POSITION";
    private static final String VERTICAL_POSITION = "VERTICAL_POSITION";
    private static final String ALTERNATE = "ALTERNATE";

    private Bus bus;
    /**
     * The issue whose table the bookmark methods act on; only createNewTable sets it, and it is
     * null until then.
     */
    private String publicationIssueUuid;

    private StackPagesUtilities stackPagesUtilities;


    @Inject
    public BookmarkingDatabaseHelper(Context context, Bus bus, StackPagesUtilities stackPagesUtilities) {
        super(context, DB_NAME, null, version);
        this.bus = bus;
        this.stackPagesUtilities = stackPagesUtilities;
    }

    // Tables are created per issue in createNewTable
    @Override
    public void onCreate(SQLiteDatabase db){

    }

    /**
     * Adds the ALTERNATE column to the tables read from sqlite_master so that older databases
     * match CREATE_TABLE_COLUMNS; existing rows get NULL there and so appear in
     * getBookmarkedPages.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        // Alter existing table columns (for version changes)
        List<String> tableNamesList = new LinkedList<String>();

        //Get all the tables in DB
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (c.moveToNext()) {
            c.moveToNext();
            while (!c.isAfterLast()) {
                Log.i(TAG, "Database tables: " +  c.getString(0));
                tableNamesList.add(c.getString(0));
                c.moveToNext();
            }
        }
        c.close();

        //Add new columns
        for (String tableName : tableNamesList) {
            // Names from sqlite_master come back without brackets, so they are quoted again here;
            // DEFAULT NULL keeps old rows in the unflagged group.
            String alterTableSQL = "ALTER TABLE [" + tableName + "]" + " ADD COLUMN " + ALTERNATE + " INTEGER" + " DEFAULT NULL";
            db.execSQL(alterTableSQL);
        }
    }

    /**
     * Because of IF NOT EXISTS, a repeat call for the same issue leaves its table and rows as they
     * are and only switches the helper to that issue.
     */
    public void createNewTable(String publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
        String createTable = CREATE_TABLE + generateTableName(publicationIssueUuid) + CREATE_TABLE_COLUMNS;
        getWritableDatabase().execSQL(createTable);
    }

    /**
     * Drops the given issue's table together with all its bookmarks, and leaves the current issue
     * field unchanged.
     */
    public void removeTable(String publicationIssueUuid) {
        String dropTable = DROP_TABLE + generateTableName(publicationIssueUuid);
        getWritableDatabase().execSQL(dropTable);
    }

    /**
     * A null isAlternate leaves ALTERNATE out of the row so the column default NULL applies; true
     * stores 1 and false stores 0, which decides which getter returns the row. Returns the new row
     * id, or -1 if SQLiteDatabase.insert fails, for example on a second bookmark for the same page
     * UUID.
     */
    public long addNewBookmark(String pageUuid, int horizontalPosition, String verticalPosition, Boolean isAlternate) {
        ContentValues cv = new ContentValues();
        cv.put(PAGE_UUID, pageUuid);
        cv.put(HORIZONTAL_POSITION, horizontalPosition);
        cv.put(VERTICAL_POSITION, verticalPosition);
        if (isAlternate != null) {
            cv.put(ALTERNATE, isAlternate ? 1 : 0);
        }

        long result = getWritableDatabase().insert(generateTableName(publicationIssueUuid), null, cv);
        // report that something changed in the db
        bus.post(new ReportBookmarksChangedEvent());
        return result;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because of the primary key on PAGE_UUID;
     * the change event is posted in both cases.
     */
    public long removeBookmark(String pageUuid) {
        long result = getWritableDatabase().delete(generateTableName(publicationIssueUuid), PAGE_UUID + "=?", new String[] { pageUuid });
        // report that something changed in the db
        bus.post(new ReportBookmarksChangedEvent());
        return result;
    }

    /**
     * True when the current issue's table has a row for this page, whatever its ALTERNATE flag.
     */
    public boolean isPageBookmarked(String pageUuid) {
        Cursor results = getReadableDatabase().query(generateTableName(publicationIssueUuid), new String[] { PAGE_UUID }, PAGE_UUID + "=?", new String[] { pageUuid}, null, null, null );
        int count = results.getCount();
        results.close();
        return count != 0;
    }

    /**
     * Returns only rows whose ALTERNATE is NULL, that is rows added with a null isAlternate or
     * carried over by onUpgrade.
     */
    public List<BookmarkItem> getBookmarkedPages() {
        Cursor results = getReadableDatabase().query(generateTableName(publicationIssueUuid), new String[] { PAGE_UUID, HORIZONTAL_POSITION, VERTICAL_POSITION }, "ALTERNATE IS NULL", null, null, null, null );
        if ( results != null ) {
            List<BookmarkItem> bookmarkItems = new ArrayList<BookmarkItem>();
            while ( results.moveToNext() ) {
                BookmarkItem toBeAdded = new BookmarkItem(results.getString(0), results.getInt(1), results.getString(2), stackPagesUtilities);
                bookmarkItems.add(toBeAdded);
            }
            results.close();
            // Sorts by horizontal position, then by vertical page index; items (4,0), (2,3) and
            // (2,1) come out as (2,1), (2,3), (4,0).
            Collections.sort(bookmarkItems);
            return bookmarkItems;
        } else {
            return null;
        }
    }

    /**
     * Reads rows flagged 0, added with isAlternate false; SQLite's integer affinity on ALTERNATE
     * lets the text argument "0" match the stored integer.
     */
    public List<BookmarkItem> getNonAlternateBookmarkedItems() {
        Cursor results = getReadableDatabase().query(generateTableName(publicationIssueUuid), new String[] { PAGE_UUID, HORIZONTAL_POSITION, VERTICAL_POSITION }, ALTERNATE + "=?", new String[]{"0"}, null, null, null );
        if ( results != null ) {
            List<BookmarkItem> bookmarkItems = new LinkedList<BookmarkItem>();
            while ( results.moveToNext() ) {
                BookmarkItem toBeAdded = new BookmarkItem(results.getString(0), results.getInt(1), results.getString(2), stackPagesUtilities);
                bookmarkItems.add(toBeAdded);
            }
            results.close();
            Collections.sort(bookmarkItems);
            return bookmarkItems;
        } else {
            return null;
        }
    }

    /**
     * Same as getNonAlternateBookmarkedItems, but for rows flagged 1, which were added with
     * isAlternate true.
     */
    public List<BookmarkItem> getAlternateBookmarkedItems() {
        Cursor results = getReadableDatabase().query(generateTableName(publicationIssueUuid), new String[] { PAGE_UUID, HORIZONTAL_POSITION, VERTICAL_POSITION }, ALTERNATE + "=?", new String[]{"1"}, null, null, null );
        if ( results != null ) {
            List<BookmarkItem> bookmarkItems = new LinkedList<BookmarkItem>();
            while ( results.moveToNext() ) {
                BookmarkItem toBeAdded = new BookmarkItem(results.getString(0), results.getInt(1), results.getString(2), stackPagesUtilities);
                bookmarkItems.add(toBeAdded);
            }
            results.close();
            Collections.sort(bookmarkItems);
            return bookmarkItems;
        } else {
            return null;
        }
    }


    // to support multiple tables with one db. Tables should be named [UuidA_BOOKMARKS]
    private String generateTableName(String publicationIssueUuid) {
        // For UUID abc-12 this gives [abc-12_BOOKMARKS]; the square brackets are SQLite identifier
        // quoting, needed because a UUID can contain hyphens.
        return "[" + publicationIssueUuid + "_BOOKMARKS" + "]";
    }

    // Class to hold meta data for bookmarking
    public static class BookmarkItem implements Comparable {
        private String pageUuid;
        private int horizontalPosition;
        private String verticalPosition;
        /**
         * Kept on every item so that compareTo can turn verticalPosition strings into page
         * indices.
         */
        private final StackPagesUtilities stackPagesUtilities;

        public BookmarkItem(String pageUuid, int horizontalPosition, String verticalPosition, StackPagesUtilities stackPagesUtilities) {
            this.pageUuid = pageUuid;
            this.horizontalPosition = horizontalPosition;
            this.verticalPosition = verticalPosition;
            this.stackPagesUtilities = stackPagesUtilities;

        }

        /**
         * Orders by horizontal position, then by the vertical page index from StackPagesUtilities.
         * An exact tie gives 0.
         */
        @Override
        public int compareTo(Object bookmarkItem) {
            int compareResult;

            // Comparing with anything other than a BookmarkItem throws ClassCastException here.
            BookmarkItem bookmarkToCompare = (BookmarkItem)bookmarkItem;

            // When the horizontal positions differ this result stands; for equal positions the 1
            // set here is always replaced by the block below.
            if (horizontalPosition < bookmarkToCompare.horizontalPosition) {
                compareResult = -1;
            } else {
                compareResult = 1;
            }

            if (horizontalPosition == bookmarkToCompare.horizontalPosition) {
               // Both at horizontal 3 with vertical indices 0 and 2 gives -1; equal indices give
               // 0.
               if (stackPagesUtilities.getVerticalPageIndex(verticalPosition) <
                       stackPagesUtilities.getVerticalPageIndex(bookmarkToCompare.verticalPosition)) {
                   compareResult = -1;
               } else if (stackPagesUtilities.getVerticalPageIndex(verticalPosition) ==
                       stackPagesUtilities.getVerticalPageIndex(bookmarkToCompare.verticalPosition)) {
                   compareResult = 0;
               } else {
                   compareResult = 1;
               }
            }


            return compareResult;
        }

        public int getHorizontalPosition() {
            return horizontalPosition;
        }

        public String getVerticalPosition() {
            return verticalPosition;
        }

        public String getPageUuid() {
            return pageUuid;
        }
    }
}
