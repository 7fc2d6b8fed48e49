/*
 * Stores spreadsheet items and a document container in the app-private SQLite file
 * mobile_marketing.db, in two tables whose names carry the app id and widget order, so each widget
 * has its own pair. The constructor opens the database and creates both tables when the items
 * table is missing. Writes go through DBHelper in transactions, and reads rebuild objects with
 * DBHelper, with most failures printed and turned into empty, null, zero or false results.
 */
package com.drasalix.mobilemarketing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasalix.mobilemarketing.model.Container;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import java.util.ArrayList;

public class SqlAdapter {
    /**
     * Column names, shared with DBHelper as ContentValues keys and cursor column lookups.
     */
    public static final String NAME = "NAME";
    public static final String NAME_LOWER = "NAME_LOWER";
    public static final String ROW_ID = "SP_ROW_ID";
    public static final String LOGO = "LOGO";
    public static final String PDF_URL = "PDF_URL";
    public static final String KEYWORDS = "KEYWORDS";
    public static final String KEYWORDS_LOWER = "KEYWORDS_LOWER";
    public static final String DOCUMENT_TOKEN = "DOCUMENT_TOKEN";
    public static final String ROWS_COUNT = "ROWS_COUNT";
    public static final String SHEET_TITLE = "SHEET_TITLE";
    public static final String LOADED = "LOADED";
    private static final String ITEMS_TABLE = "ITEMS";
    private static final String CONTAINER_TABLE = "CONTAINER";
    private String databaseName = "mobile_marketing.db";
    private SQLiteDatabase db = null;
    private Context context;
    private String appId;
    private int widgetOrder;

    public SqlAdapter(Context context, String appId, int widgetOrder) {
        this.context = context;
        this.appId = appId;
        this.widgetOrder = widgetOrder;
        if (db == null) {
            db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        }
        // Only the items table is checked; if it is missing, both tables are dropped and
        // recreated, so a leftover container table is emptied too.
        if (!existTable(ITEMS_TABLE)) {
            createTables();
        }
    }


    private void createTableContainer() {
        String tableName = createTableName(CONTAINER_TABLE);
        // DOCUMENT_TOKEN is the primary key, so saving a container with an existing token replaces
        // that row.
        String query = String.format("CREATE TABLE %s ", tableName)
                + "("
                + "  " + DOCUMENT_TOKEN + " TEXT PRIMARY KEY,"
                + "  " + SHEET_TITLE + " TEXT,"
                + "  " + ROWS_COUNT + " INTEGER,"
                + "  " + LOADED + " INTEGER "
                + ")";
        db.execSQL(query);
    }

    private void createTableItems() {
        String tableName = createTableName(ITEMS_TABLE);
        // The items table has no key or unique column, so CONFLICT_REPLACE never triggers and
        // saving the same row id twice stores two rows.
        String query = String.format("CREATE TABLE %s ", tableName)
                + "("
                + "  " + ROW_ID + " INTEGER,"
                + "  " + NAME + " TEXT,"
                + "  " + NAME_LOWER + " TEXT,"
                + "  " + LOGO + " TEXT,"
                + "  " + PDF_URL + " TEXT,"
                + "  " + KEYWORDS + " TEXT,"
                + "  " + KEYWORDS_LOWER + " TEXT "
                + ")";
        db.execSQL(query);
    }

    /**
     * E.g. tag ITEMS, app id abc and widget order 2 give ITEMS_abc_2; the app id goes in unquoted,
     * so it must be usable inside an SQL identifier.
     */
    private String createTableName(String tag) {
        return String.format("%s_%s_%d", tag, appId, widgetOrder);
    }

    /**
     * Dropping first lets creation succeed even when one of the two tables is left over.
     */
    private void createTables() {
        dropTables();
        createTableItems();
        createTableContainer();
    }

    /**
     * Drop failures are printed and ignored, so the following CREATE statements can still fail if
     * a table survived.
     */
    private void dropTables() {
        if (db == null) {
            db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        }
        try {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", createTableName(ITEMS_TABLE)));
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", createTableName(CONTAINER_TABLE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean existTable(String tag) {
        // sqlite_master lists every table in the file; any match means the table exists.
        Cursor c = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{createTableName(tag)});
        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            }
            c.close();
        }
        return false;
    }


    /**
     * Both tables are rebuilt, so the container row is cleared along with the items.
     */
    public void clearItems() {
        dropTables();
        createTableItems();
        createTableContainer();
    }

    /**
     * True only when a container row for docToken has LOADED above 0. With no matching row the
     * cursor stays before the first row, getInt throws, and the catch leaves false.
     */
    public boolean containerLoaded(String docToken) {
        boolean loaded = false;
        Cursor c = null;

        try {
            String query = "SELECT " + LOADED
                    + " FROM " + createTableName(CONTAINER_TABLE)
                    + " WHERE " + DOCUMENT_TOKEN + " = CAST ( ? as TEXT)";
            c = db.rawQuery(query, new String[]{docToken});

            if (c != null && c.getCount() != 0) {
                c.moveToNext();
            }

            Integer result = c.getInt(0);
            if (result > 0) {
                loaded = true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return loaded;
    }

    public ArrayList<SpreadsheetItem> getAllData() {
        Cursor c = null;
        // Items come back sorted by spreadsheet row id; a failure midway returns the items read so
        // far.
        String query = "SELECT * FROM " + createTableName(ITEMS_TABLE) + " ORDER BY " + ROW_ID + " ASC";
        ArrayList<SpreadsheetItem> items = new ArrayList<SpreadsheetItem>();
        try {
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    SpreadsheetItem item = DBHelper.parse(c);
                    items.add(item);
                }
                while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /**
     * Walks every row and keeps the last one; returns null when the table is empty or the query
     * fails. updateContainer leaves a single row.
     */
    public Container getContainer() {
        Cursor c = null;
        Container container = null;
        try {
            c = db.rawQuery("SELECT * FROM " + createTableName(CONTAINER_TABLE), null);
            if (c.moveToFirst()) {
                do {
                    container = DBHelper.parseContainer(c);
                }
                while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return container;
    }

    public Integer getItemsCount() {
        Cursor c = null;
        Integer result = 0;
        try {
            // Any failure leaves the count at 0.
            c = db.rawQuery("SELECT COUNT (*) FROM " + createTableName(ITEMS_TABLE), null);
            if (c != null && c.getCount() != 0) {
                c.moveToNext();
            }

            result = c.getInt(0);

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return result;
    }

    /**
     * An exception while filling or inserting is printed, but the transaction is still marked
     * successful, so nothing is rolled back; the capacity given to ContentValues is only a size
     * hint.
     */
    public void saveToDb(Container container) {
        try {
            ContentValues cv = new ContentValues(1);
            try {
                db.beginTransaction();
                try {
                    DBHelper.fillContainer(cv, container);
                    db.insertWithOnConflict(createTableName(CONTAINER_TABLE), "", cv, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All items are inserted in one transaction through one ContentValues, which DBHelper.fill
     * overwrites in full each time. An item whose insert throws is skipped and the rest are still
     * committed.
     */
    public void saveToDb(ItemsContainer container) {
        try {
            ContentValues cv = new ContentValues(container.getItems().size());
            try {
                db.beginTransaction();
                for (SpreadsheetItem item : container.getItems()) {
                    try {
                        DBHelper.fill(cv, item);
                        db.insertWithOnConflict(createTableName(ITEMS_TABLE), "", cv, SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one item in its own transaction, with the same error handling as the batch save.
     */
    public void saveToDb(SpreadsheetItem item) {
        try {
            ContentValues cv = new ContentValues(1);
            try {
                db.beginTransaction();
                try {
                    DBHelper.fill(cv, item);
                    db.insertWithOnConflict(createTableName(ITEMS_TABLE), "", cv, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every container row, then inserts one with values in table column order: token,
     * title, a rows count of 1 and the loaded flag. Unlike the other writers it runs without a
     * transaction or catch, so SQL errors reach the caller, and a failure after the delete leaves
     * the table empty.
     */
    public void updateContainer(String docToken, String sheetTitle, Integer loaded) {
        String deleteQuery = "DELETE FROM " + createTableName(CONTAINER_TABLE);
        db.execSQL(deleteQuery);
        String insert = "INSERT INTO " + createTableName(CONTAINER_TABLE)
                + " VALUES (?, ?, 1, ? )";
        db.execSQL(insert, new Object[]{docToken, sheetTitle, loaded});
    }

}
