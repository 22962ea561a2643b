/*
 * Defines the switch state table: createTables adds it only when absent, with an autoincrement id
 * and integer widget, slot, switch and display-area columns.
 */
package com.sytadex.go.touchhelperex.theme.eva.switchdata;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;

/**
 * Schema of the switch item state table
 */
class SwitchStateTableSchema extends DbClient {
	@Override
	public void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS switch_item_state_table (id INTEGER PRIMARY KEY autoincrement,widget_id int,switch_side int,switch_id int,in_display_area int)");
	}

}
