/*
 * Test double for a content provider: rows a test inserts go into one static in-memory SQLite
 * database, which subclasses read to answer queries. register creates that database only when none
 * exists, so tables from several registrations share it until reset drops it. Inserts, updates and
 * deletes made through a resolver are ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stands in for a provider of the phone (calendar, SMS, contacts, call log), which the host owns:
 * it keeps the rows a test chose in an in-memory SQLite database and answers queries from them.
 * Subclasses map their URIs to a table and a selection.
 */
public abstract class StandInProvider extends ContentProvider {

    /**
     * Shared by every subclass and by the static helpers; null until the first register and again
     * after reset.
     */
    static SQLiteDatabase db;

    /** A fresh database with the given tables, and the provider registered under its authority. */
    static void register(Class<? extends StandInProvider> type, String authority, String... createTables) {
        // Skipped when a database already exists, so a second register adds its tables to the same
        // database instead of starting a new one.
        if (db == null) db = SQLiteDatabase.create(null);
        for (String sql : createTables) db.execSQL(sql);
        Robolectric.setupContentProvider(type, authority);
    }

    static void reset() {
        // Only drops the reference; the next register creates a new, empty database.
        db = null;
    }

    static long insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Arguments alternate column name and value, and each non-null value is stored as its
            // String.valueOf text, so ("begin", 5) stores "5". An odd argument count throws
            // ArrayIndexOutOfBoundsException.
            values.put((String) columnsAndValues[i], columnsAndValues[i + 1] == null ? null : String.valueOf(columnsAndValues[i + 1]));
        }
        // Returns the new row id, or -1 if SQLite rejects the row.
        return db.insert(table, null, values);
    }

    static Cursor select(String table, String[] projection, String selection, String[] args, String order) {
        return db.query(table, projection, selection, args, null, null, order);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
