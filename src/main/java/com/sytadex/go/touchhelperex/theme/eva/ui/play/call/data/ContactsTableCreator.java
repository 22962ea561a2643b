/*
 * Defines common_contacts_table in the app's DbClient-managed database and creates it on upgrade
 * too.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;

class ContactsTableCreator extends DbClient {

	@Override
	public void createTables(SQLiteDatabase db) {
		// IF NOT EXISTS lets upgradeTables call this from any old version without failing on an
		// existing table.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				"common_contacts_table" + " " + 
				"(id INTEGER PRIMARY KEY autoincrement," + 
				"contact_uri TEXT," +
				"unknow_bitmap_index INTEGER," +
				"contact_index INTEGER," + 
				"contact_id INTEGER," + 
				"lookup TEXT)");
	}

	/** Version 4 added this table, so older databases get it here. */
	@Override
	public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}

}
