/*
 * Reads, adds and deletes the user's saved contact entries in the app's own common_contacts_table
 * through ContactsDao, mapping each row to a ContactInfo. A handler built with a null context has
 * no DAO, and loadContacts then returns an empty list.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.theme.eva.db.TableDao;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.ContactInfo;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDataHandler {

	private TableDao dao;
	private Context context;

	public ContactDataHandler(Context context) {

		if (context == null) {

			return;
		}

		this.context = context;
		this.dao = new ContactsDao(this.context);
	}

	public List loadContacts () {
		List list = new ArrayList();
		
		if (dao == null) {
			return list;
		}
		
		Cursor cursor = null;
		
		// These names must match the columns ContactsTableCreator defines, including the spelling
		// unknow_bitmap_index.
		String[] projection = { "id",
				"contact_uri", "contact_index",
				"unknow_bitmap_index",
				"contact_id",
				"lookup" };
		
		try {
			cursor = dao.query(projection, null, null);
			if (cursor == null) {
				return list;
			}
			if (cursor.moveToFirst()) {
				do {
					
					ContactInfo info = new ContactInfo();
					info.id = cursor.getInt(cursor.getColumnIndex("id"));
					info.contactUri = cursor.getString(cursor.getColumnIndex("contact_uri"));
					info.contactIndex = cursor.getInt(cursor.getColumnIndex("contact_index"));
					info.contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
					info.lookup = cursor.getString(cursor.getColumnIndex("lookup"));
					info.unknownBitmapIndex = cursor.getInt(cursor.getColumnIndex("unknow_bitmap_index"));
					
					list.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

			// A failure part way through is logged, and the rows read before it are still
			// returned.
			LogUtil.logException("CALLDataHandler", e);

		} finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
		
		return list;
	}
	
	public void addContact (ContactInfo contact) {
		// The id column is left out so SQLite's autoincrement assigns it.
		ContentValues values = new ContentValues();
		values.put("contact_uri", contact.contactUri);
		values.put("contact_index", contact.contactIndex);
		values.put("unknow_bitmap_index", contact.unknownBitmapIndex);
		values.put("contact_id", contact.contactId);
		values.put("lookup", contact.lookup);
		dao.insert(values);
	}

	public void deleteContact (ContactInfo contact) {
		
		// Rows are matched on id alone, so the contact must carry the id that loadContacts read.
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(contact.id) };
		
		dao.delete(selection, selectionArgs);
	}

}
