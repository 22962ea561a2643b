/*
 * Keeps the panel's switch order, one switch id per slot, in switch_item_state_table rows with
 * widget_id 1, plus a flag in a private preferences file. While the flag is unset, loading builds
 * 28 default slots, inserts one row per slot and sets the flag; later loads read the slots back
 * from the table. If the constructor gets a null context, every member stays null, so loads return
 * unsaved defaults and writes do nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.switchdata;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchIds;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

public class SwitchStateRepository {
	private SwitchStateTable table;

	private SharedPreferences preferences;

	private Context context;

	public SwitchStateRepository(Context context) {
		if (context != null) {
			this.context = context;
			preferences = this.context.getSharedPreferences(
					"config_file",
					Context.MODE_PRIVATE);
			table = new SwitchStateTable(this.context);
		}
	}

	/**
	 * 功能简述：获取开关位置列表 <br>
	 * 
	 * @return
	 */
	public int[] getSwitches() {
		return SwitchIds.convert(loadSwitches());
	}

	public int[] loadSwitches() {
		boolean shown = false;
		if (preferences != null) {
			shown = preferences.getBoolean(
					"switch_is_modified_key", false);
		}
		// The flag picks the source, so the default rows are inserted only on the first load.
		int[] switches = shown ? loadFromDatabase() : createDefaultSwitches();
		return switches;
	}

	private int[] loadFromDatabase() {
		int defaultCount = 28;
		// Slots with no row stay 0; a switch_side outside 0 to 27 throws, is logged, and leaves
		// the later rows unread.
		int[] switches = new int[defaultCount];
		if (table != null) {
			String[] columns = {
					"switch_side",
					"switch_id",
					"in_display_area" };
			String where = "widget_id=1";
			Cursor cursor = table.query(columns, where, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							int side = cursor
									.getInt(cursor
											.getColumnIndex("switch_side"));
							int id = cursor
									.getInt(cursor
											.getColumnIndex("switch_id"));
							// Rows are keyed by slot index, so a duplicate side keeps the id of
							// the last row read.
							switches[side] = id;
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					LogUtil.logException("SwitchDataHandler", e);
				} finally {
					cursor.close();
				}
			}
		}
		return switches;
	}

	private void saveToDatabase(int[] ids) {
		if (ids == null || ids.length <= 0
				|| table == null) {
			return;
		}
		try {
			int length = ids.length;
			for (int i = 0; i < length; i++) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("widget_id", 1);
				contentValues.put("switch_side", i);
				contentValues.put("switch_id", ids[i]);
				table.insert(contentValues);
			}
		} catch (Exception e) {
			LogUtil.logException("SwitchDataHandler", e);
		}
	}

	/**
	 * Only rewrites rows that already exist; a slot index with no row is not inserted.
	 */
	public void updateSwitchIds(int[] ids) {
		if (ids == null || ids.length <= 0 || table == null) {
			return;
		}
		int length = ids.length;
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("switch_id", ids[i]);
			String where = "(widget_id=1)AND(switch_side=" + i + ")";
			table.update(cv, where, null);
		}
	}

	/**
	 * Requires SwitchIds.defaultIds to hold 8 to 25 ids. With 20 defaults, slots 20, 21 and 22 get
	 * the ids from slots 5, 6 and 7, slots 5 to 7 become 0, and slots 23 to 27 stay 0.
	 */
	private int[] createDefaultSwitches() {
		int oldDefaultCount = SwitchIds.defaultIds.length;
		int newDefaultCount = 28;
		int[] switches = new int[newDefaultCount];
		for (int i = 0; i < oldDefaultCount; i++) {
			switches[i] = SwitchIds.defaultIds[i];
		}
		// move the switches at positions 5 to 7 behind the default ones
		int index = oldDefaultCount;
		switches[index++] = switches[5];
		switches[index++] = switches[6];
		switches[index++] = switches[7];
		switches[5] = 0;
		switches[6] = 0;
		switches[7] = 0;

		saveToDatabase(switches);
		markModified();
		return switches;
	}

	private void markModified() {
		if (preferences != null) {
			preferences.edit()
					.putBoolean("switch_is_modified_key",
							true).commit();
		}
	}

	/**
	 * After release, loads return fresh defaults without reading or writing storage.
	 */
	public void release() {
		preferences = null;
		context = null;
		table = null;
	}
}
