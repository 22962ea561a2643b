/*
 * Sends insert, query, delete and update on switch_item_state_table through the BaseDao helpers,
 * fetching the database from the schema on every call with the stored context. The schema is
 * static, so all instances share one DbClient; each instance only supplies the context passed to
 * it.
 */
package com.sytadex.go.touchhelperex.theme.eva.switchdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.theme.eva.db.BaseDao;
import com.sytadex.go.touchhelperex.theme.eva.db.DbClient;
import com.sytadex.go.touchhelperex.theme.eva.db.TableDao;

public class SwitchStateTable extends BaseDao implements TableDao {

	public static final DbClient schema = new SwitchStateTableSchema();
	private Context context;

	public SwitchStateTable(Context context) {
		this.context = context;
	}

	@Override
	public long insert(ContentValues cv) {
		return insertRow(schema.getDatabase(context),
				"switch_item_state_table", cv);
	}

	@Override
	public Cursor query(String[] columns, String where, String[] params) {
		return queryRows(schema.getDatabase(context),
				"switch_item_state_table", columns, where,
				params);
	}

	@Override
	public int delete(String where, String[] params) {
		return deleteRows(schema.getDatabase(context),
				"switch_item_state_table", where, params);
	}

	public int update(ContentValues cv, String where, String[] query) {
		return updateRows(schema.getDatabase(context),
				"switch_item_state_table", cv, where,
				query);
	}

}
