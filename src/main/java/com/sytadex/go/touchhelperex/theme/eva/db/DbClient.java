/*
 * Base for table definitions that share one database. getDatabase throws unless this instance is
 * registered in SQLiteManager.clients, and SQLiteManager's create and upgrade callbacks call
 * createTables and upgradeTables.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbClient {
	
	
	public SQLiteDatabase getDatabase(Context context) {
		checkRegistered();
		return SQLiteManager.getDatabase(context);
	}
	
	private void checkRegistered() {
		if (!SQLiteManager.clients.contains(this)) {
			throw new RuntimeException("Client is not registed!");
		}
	}

	public abstract void createTables(SQLiteDatabase database);
	
	/**
	 * Does nothing by default, so tables stay unchanged on a version bump unless a subclass
	 * overrides this.
	 */
	public void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {};
}
