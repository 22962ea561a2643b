/*
 * Gives ContactDataHandler insert, query and delete on common_contacts_table, each delegating to a
 * BaseDao helper with the database from the shared ContactsTableCreator.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.theme.eva.db.BaseDao;
import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;
import com.sytadex.go.touchhelperex.theme.eva.db.TableDao;

public class ContactsDao extends BaseDao implements TableDao {

	/**
	 * Static, so every DAO instance opens its database through the same creator.
	 */
	public static final DbClient creator = new ContactsTableCreator(); 

	private Context context;
	
	public ContactsDao (Context context) {
		
		this.context = context;
	}
	
	@Override
	public long insert(ContentValues values) {
		return insertRow(creator.getDatabase(context), "common_contacts_table", values);
	}

	@Override
	public Cursor query(String[] columns, String selection, String[] selectionArgs) {
		return queryRows(creator.getDatabase(context), "common_contacts_table", columns, selection, selectionArgs);
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return deleteRows(creator.getDatabase(context), "common_contacts_table", whereClause, whereArgs);
	}

}
