/*
 * Defines config_table, keyed by integer id, with a text config_state that ConfigDao parses back
 * into integers.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.database.sqlite.SQLiteDatabase;

class ConfigTable  extends DbClient {
	public final static String TABLE_NAME = "config_table";
	static final String ITEM_ID = "id";
	static final String ITEM_CONFIG_STATE = "config_state";


	@Override
	public void createTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + ITEM_ID
				+ " INTEGER primary key," + ITEM_CONFIG_STATE + " TEXT)");
		
	}

	
}
