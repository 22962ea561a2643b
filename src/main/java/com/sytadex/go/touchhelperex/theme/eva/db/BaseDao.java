/*
 * Wraps SQLiteDatabase insert, query, delete and update for table DAOs. Every exception is caught
 * and logged, so callers get a neutral value instead of a throw.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

/**
 * * 数据库帮助类
 */
public abstract class BaseDao {

	/**
	 * Reused by every query on this instance. setTables is called first each time, so the table
	 * name always matches the current call.
	 */
	private SQLiteQueryBuilder mQueryBuilder = new SQLiteQueryBuilder();


	/**
	 * 将数据插入到对应table
	 * 
	 * @return >0 表示成功 <=0表示失败
	 */
	protected long insertRow(SQLiteDatabase db, String table,
			ContentValues value) {
		// Stays 0 when an exception is caught, and SQLiteDatabase.insert itself returns -1 on
		// failure, so any value at or below 0 means failure.
		long rowAutoId = 0;
		try {
			rowAutoId = db.insert(table, null, value);
		} catch (Exception e) {
			LogUtil.logException("BaseDBHelper", e);
		}
		return rowAutoId;
	}

	/**
	 * 
	 * @param columns
	 *            ：为查询的字段
	 */
	protected Cursor queryRows(SQLiteDatabase db, String table,
			String[] columns, String selection, String[] selectionArgs) {
		// Null when db is null or the query throws. No ordering is requested, so callers must sort
		// rows themselves.
		Cursor cursor = null;
		mQueryBuilder.setTables(table);
		try {
			if (db != null) {
				cursor = mQueryBuilder.query(db, columns, selection,
						selectionArgs, null, null, null, null);
			}
		} catch (SQLException e) {
			LogUtil.logException("BaseDBHelper", e);
		} catch (Exception e) {
			LogUtil.logException("BaseDBHelper", e);
		}
		return cursor;
	}

	protected int deleteRows(SQLiteDatabase db, String table, String whereClause,
			String[] whereArgs) {
		// Stays 0 when an exception is caught, the same value as when no rows matched.
		int num = 0;
		try {
			num = db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			LogUtil.logException("BaseDBHelper", e);
		}
		return num;
	}

	protected int updateRows(SQLiteDatabase db, String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int num = 0;
		try {
			num = db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			LogUtil.logException("BaseDBHelper", e);
		}
		return num;
	}

}
