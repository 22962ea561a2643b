/*
 * Implements TableDao for apps_item_table by passing each call to the BaseDao helpers, along with
 * the shared database from SQLiteManager.
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.theme.eva.db.BaseDao;
import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;
import com.sytadex.go.touchhelperex.theme.eva.db.TableDao;

public class AppItemDao extends BaseDao implements TableDao {
	private Context context; 
	/**
	 * SQLiteManager registers this static instance. That registration lets getDatabase pass its
	 * check, and it creates the table on the first open.
	 */
	public final static DbClient table = new AppItemTable();
	
	public AppItemDao(Context context) {
		this.context = context;
	}
	
	@Override
	public long insert(ContentValues values) {
		long rowAutoId = 0;
		SQLiteDatabase database = table.getDatabase(context);
		rowAutoId  = insertRow(database, AppItemTable.TABLE_NAME, values);
		return rowAutoId;
	}
	
	@Override
	public Cursor query(String[] columns, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		SQLiteDatabase database = table.getDatabase(context);
		cursor = queryRows(database, AppItemTable.TABLE_NAME,columns, selection, selectionArgs);
		return cursor;
	}
	
	@Override
	public int delete(String selection, String[] selectionArgs) {
		int result = 0;
		SQLiteDatabase db  = table.getDatabase(context);
		result = deleteRows(db, AppItemTable.TABLE_NAME, selection, selectionArgs);
		return result;
	}
	
}
