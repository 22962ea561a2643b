/*
 * Table contract of insert, query and delete that AppDataHandler uses through AppItemDao.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface TableDao {
	long insert(ContentValues values);

	public Cursor query(String[] columns, String selection, String[] selectionArgs);

	int delete(String selection, String[] selectionArgs);
}
