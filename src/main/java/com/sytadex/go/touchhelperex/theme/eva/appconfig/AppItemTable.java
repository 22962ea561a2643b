/*
 * Defines the apps_item_table schema and the column names AppDataHandler uses when writing and
 * reading app items.
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;

/**
 * * 应用APP信息表
 */
class AppItemTable extends DbClient {
	public static final String TABLE_NAME = "apps_item_table";
	public static final String ITEM_ID = "id";
	public static final String PKG_NAME = "pkg_name";
	public static final String MAIN_CLASS_NAME = "main_class_name";
	public static final String APP_NAME = "app_name";
	public static final String APP_INDEX = "app_index";

	@Override
	public void createTables(SQLiteDatabase db) {
		// pkg_name has no unique constraint, so duplicate rows can exist and readers keep the
		// first one. IF NOT EXISTS makes the call harmless when the table is already there.
		final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " (" + ITEM_ID
				+ " INTEGER PRIMARY KEY autoincrement," + PKG_NAME + " TEXT,"
				+ APP_NAME + " TEXT," + MAIN_CLASS_NAME + " TEXT,"
				+ APP_INDEX + " INTEGER" + ")";
		db.execSQL(CREATE_TABLE);
	}

}
