/*
 * Stores integer settings as text in config_table, one row per numeric id. getConfigState reads
 * and parses a row, and it returns 0 when the row is missing, the text can't be parsed or any step
 * fails. saveConfigState replaces a row by deleting it and then inserting the new value.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

public class ConfigDao {
	
	/**
	 * Registered in SQLiteManager, so its getDatabase calls pass the registration check and
	 * config_table gets created.
	 */
	static final DbClient configClient = new ConfigTable();
	private Context mContext;
	
	public ConfigDao(Context context) {
		mContext = context;
	}
	
	public int getConfigState(int id) {
		Cursor cursor = null;
		int state = 0;
		try {
			SQLiteDatabase db = configClient.getDatabase(mContext);
			cursor = db.query(ConfigTable.TABLE_NAME, new String[] { ConfigTable.ITEM_CONFIG_STATE },
						ConfigTable.ITEM_ID + "=?",new String[] { String.valueOf(id) }, null, null, null);
			state = readConfigState(cursor, id);
		} catch (Exception e) {
			LogUtil.logException("ConfigDao", e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return state;
	}
	
	private int readConfigState(Cursor cursor, int id) {
		int result = 0;
		if (cursor == null) {
			return result;
		}
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(ConfigTable.ITEM_CONFIG_STATE);
				String info = cursor.getString(index);
				// A non-numeric value throws here and is logged, leaving the result at 0.
				result = Integer.parseInt(info);
			}
		} catch (Exception e) {
			LogUtil.logException("ConfigDao", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	public void setConfigState(int id, int state) {
		try {
			saveConfigState(id, String.valueOf(state));
		} catch (Exception e) {
			LogUtil.logException("ConfigDao", e);
		}
	}
	
	public void saveConfigState(int id, String state) {
		try {
			SQLiteDatabase db = configClient.getDatabase(mContext);
			// Delete then insert acts as a replace for the primary-key id. The two steps are not
			// in a transaction, so a failed insert leaves the id unset, and it then reads as 0.
			db.delete(ConfigTable.TABLE_NAME, ConfigTable.ITEM_ID + "=?", new String[] { String.valueOf(id) });
			ContentValues values = new ContentValues();
			values.put(ConfigTable.ITEM_ID, id);
			values.put(ConfigTable.ITEM_CONFIG_STATE, String.valueOf(state));
			db = configClient.getDatabase(mContext);
			db.insert(ConfigTable.TABLE_NAME, null, values);
		} catch (Exception e) {
			LogUtil.logException("ConfigDao", e);
		}
	}

	
}
