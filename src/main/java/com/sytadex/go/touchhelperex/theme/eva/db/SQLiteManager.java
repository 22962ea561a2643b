/*
 * Owns the one database file that all registered DbClient tables share. getDatabase opens it
 * lazily and reopens it when no helper exists yet or the file has been removed. onCreate and
 * onUpgrade pass the call on to every registered client.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytadex.go.touchhelperex.theme.eva.constants.ThemeInfo;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItemDao;
import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateTable;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactsDao;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

/**
 * * 数据库管理类
 */
public class SQLiteManager extends SQLiteOpenHelper {
 
	private static volatile SQLiteManager manager;

	/**
	 * A client missing from this set can't get a database. HashSet order, not insertion order,
	 * decides the order in which tables are created.
	 */
	static final HashSet clients = new HashSet(1);
	/**
	 * Raising this number makes the next open call onUpgrade on each client with the old and new
	 * values.
	 */
	private static int version = 4;
	
	private static String DATABASE_NAME = "super_widget.db";
	
	
	private static final String databasePath = "/data/data/" + ThemeInfo.packageName + "/databases/" + DATABASE_NAME;
	private static final File databaseFile = new File(databasePath);
	private static volatile SQLiteDatabase database;
	
	static {
		// 注册数据库
		clients.add(AppItemDao.table);
		clients.add(SwitchStateTable.schema);
		clients.add(ConfigDao.configClient);
		clients.add(ContactsDao.creator);
	}
	
	private SQLiteManager(Context context, String databaseName, int databaseVersion){
		super(context, databaseName, null, databaseVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		Iterator it = clients.iterator();
		while (it.hasNext()) {
			DbClient client = (DbClient) it.next();
			client.createTables(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Iterator it = clients.iterator();
		while (it.hasNext()) {
			DbClient client = (DbClient) it.next();
			client.upgradeTables(database, oldVersion, newVersion);
		}
	}
	
	public synchronized static SQLiteDatabase getDatabase(Context context){
		boolean isFileExist = databaseFile.exists();
		// Checking the file on each call lets a deleted database be recreated: a new helper is
		// built and onCreate runs again.
		boolean availabe = (manager != null && isFileExist);
		if (availabe == false) {
			openDatabase(context);
		}

		return database;
	}
	
	
	/**
	 * When the writable open fails, a readable open is tried. If both fail, database keeps its
	 * earlier value, which is null before any successful open.
	 */
	private static void openDatabase(Context context){
		manager = new SQLiteManager(context, DATABASE_NAME, version);
		try {
			database = manager.getWritableDatabase();
		} catch (Exception e) {
			try {
				database = manager.getReadableDatabase();
			} catch (Exception e2) {
				LogUtil.logException("SQLiteManager", e2);
			}
			LogUtil.logException("SQLiteManager", e);
		}
	}
	
}
