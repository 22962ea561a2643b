/*
 * Builds and stores the list of apps the theme offers, combining launcher activities from the
 * package manager, a common-app configuration and rows in apps_item_table. loadAppItems is the
 * entry point. On first use, while the preference flag is unset, it resolves the configured
 * packages, writes them to the table and sets the flag. After that it reads the table, sorted by
 * stored index, and appends configured packages that are missing. saveAppOrder rewrites the whole
 * table in the given order, and getLauncherApps lists every launcher app for selection.
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.theme.eva.db.ConfigManager;
import com.sytadex.go.touchhelperex.theme.eva.db.TableDao;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <br>类描述:应用操作处理类
 */
public class AppDataHandler {

	/**
	 * Null when the constructor got a null context, and then appDao and preferences stay null too.
	 * In that case getLauncherApps and buildAppItems return empty lists and saveAppOrder writes
	 * nothing.
	 */
	private Context context;
	private TableDao appDao;

	/**
	 * Holds the apps_is_modified_key flag, which records that the app table has been filled once
	 * and decides which branch loadAppItems takes.
	 */
	private SharedPreferences preferences;

	public AppDataHandler(Context context) {
		if (context != null) {
			this.context = context;
			appDao = new AppItemDao(this.context);
			preferences = this.context.getSharedPreferences("config_file", Context.MODE_PRIVATE);
		}
	}

	/**
	 * <br>
	 * 功能简述:获取系统安装应用列表
	 */
	public List getLauncherApps(List packageNames, boolean loadRes) {
		// packageNames must be non-null, since contains is called on it for every app. When
		// loadRes is false, icon and label stay null, so sorting these items with
		// AppItemComparator, which reads label, needs loadRes true.
		List appItems = new ArrayList();
		if (context == null) {
			return appItems;
		}
		List packageNameList = new ArrayList();
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

		try {
			if (apps != null) {
				for (ResolveInfo info : apps) {
					AppItem appItem = new AppItem();
					appItem.packageName = info.activityInfo.packageName;
					// Only the first launcher activity of each package is kept, so a package with
					// two launcher activities yields one item. Any exception ends the scan and
					// returns the items gathered so far.
					if (packageNameList.contains(appItem.packageName)) {
						continue;
					}
					appItem.activityName = info.activityInfo.name;
					if (loadRes) {
						appItem.icon = info.activityInfo.applicationInfo
								.loadIcon(pm);
						CharSequence labelTxt = info.activityInfo.applicationInfo
								.loadLabel(pm);
						if (labelTxt != null) {
							appItem.label = labelTxt.toString();
						} else {
							// A label of two spaces is used when the app reports none, so later
							// label comparisons get a non-null string.
							appItem.label = "  ";
						}
					}
					if (packageNames.contains(appItem.packageName)) {
						appItem.selected = true;
					}
					packageNameList.add(appItem.packageName);
					appItems.add(appItem);
				}
			}
		} catch (Exception e) {
			LogUtil.logException("APPDataHandler", e);
		}
		return appItems;
	}

	/**
	 * <br>功能简述:获取所有包名列表
	 */
	public List getPackageNames() {
		// Goes through loadAppItems, so on first use this also fills the table and sets the
		// modified flag.
		List appItems = loadAppItems();
		List packageNames = new ArrayList();
		for (Iterator iterator = appItems.iterator(); iterator.hasNext();) {
			AppItem item = (AppItem) iterator.next();
			packageNames.add(item.packageName);
		}
		return packageNames;
	}

	/**
	 * <br>功能简述:获取应用条目列表
	 */
	public synchronized List loadAppItems() {
		boolean isModified = preferences != null ? preferences.getBoolean(
				"apps_is_modified_key", false) : false;
		CommonAppConfig commonAppConfig = new CommonAppConfig(context);
		// 获取当前版本号
		ConfigManager configManager = ConfigManager.getInstance(context);
		// The stored version is passed to loadApps. If the loaded config reports a higher
		// versionCode, that value is saved, and the next call passes it.
		int currentVersionCode = configManager.getVersion();
		// 按当前版本号加载配置
		commonAppConfig.loadApps(currentVersionCode);
		if (commonAppConfig.versionCode > currentVersionCode) {
			// 更新版本号
			configManager.setVersion(commonAppConfig.versionCode);
		}
		List appItems;
		if (isModified) {
			// Items appended below come from the package manager with index 0 and are not written
			// to the table here. Example: the config lists A, B, C and the table holds A and C, so
			// the result is A, C in stored order, followed by B.
			appItems = loadAppItemsFromDatabase();
			final SparseArray<String> commonApps = commonAppConfig.apps;
			int commonAppCount = commonApps.size();
			if (commonAppCount > 0) {

				List packageNames = new ArrayList();
				for (Iterator iterator = appItems.iterator(); iterator
						.hasNext();) {
					AppItem item = (AppItem) iterator.next();
					packageNames.add(item.packageName);
				}
				// 检查是否有新加入的app 添加进去
				for (int i = 0; i < commonAppCount; i++) {
					if (!packageNames.contains(commonApps.valueAt(i))) {
						// 没有的话从包管理器里面找
						AppItem appItem = loadAppItem(commonApps.valueAt(i));
						if (appItem != null) {
							appItems.add(appItem);
						}
					}
				}
			}
		} else {
			appItems = buildItemsFromSparse(commonAppConfig.apps);
		}

		return appItems;
	}


	/**
	 * <br>功能简述:保存应用
	 */
	public void saveAppOrder(List appItems) {
		if (appItems == null) {
			return;
		}
		if (appItems.size() < 0 || appDao == null) {
			return;
		}
		// A null selection deletes every row, so the table ends up holding exactly this list with
		// index equal to position. Example: [C, A] saves C with index 0 and A with index 1.
		appDao.delete(null, null);
		int size = appItems.size();
		for (int i = 0; i < size; i++) {
			((AppItem) appItems.get(i)).index = i;
		}
		saveToDatabase(appItems);
	}

	/**
	 * <br>功能简述:根据包名构建应用条目列表
	 * <br>注意:比较耗时,应该在工作线程进行
	 */
	public List buildAppItems(List appList) {
		// Indexes go only to packages that resolve, so they stay consecutive. Example: for [A, X,
		// B] with X not installed, A gets 0 and B gets 1.
		List resultList = new ArrayList();
		if (context == null) {
			return resultList;
		}
		if (appList != null && appList.size() > 0) {
			int index = 0;
			for (int i = 0, end = appList.size(); i < end; i++) {
				AppItem appItem = loadAppItem((String) appList.get(i));
				if (appItem != null) {
					appItem.index = index++;
					resultList.add(appItem);
				}
			}
		}
		return resultList;
	}
	
	private List buildItemsFromSparse(final SparseArray<String> apps) {
		List packageNames = new ArrayList();
		// valueAt walks the SparseArray in ascending key order, so the config keys decide the
		// initial app order.
		int appCount = apps.size();
		for (int i = 0; i < appCount; i++) {
			packageNames.add(apps.valueAt(i));
		}

		List items = buildAppItems(packageNames);
		saveToDatabase(items);
		markModified();
		return items;
	}

	private void markModified() {
		if (preferences != null) {
			preferences.edit().putBoolean("apps_is_modified_key", true).commit();
		}
	}

	/**
	 * Rows are not checked for duplicates; loadAppItemsFromDatabase keeps the first row per
	 * package when reading.
	 */
	private void saveToDatabase(List appItems) {
		if (appItems == null) {
			return;
		}
		if (appItems.size() < 0 || appDao == null) {
			return;
		}
		ContentValues values = null;
		for (Iterator iterator = appItems.iterator(); iterator.hasNext();) {
			AppItem item = (AppItem) iterator.next();
			values = new ContentValues();
			values.put(AppItemTable.PKG_NAME, item.packageName);
			values.put(AppItemTable.MAIN_CLASS_NAME, item.activityName);
			values.put(AppItemTable.APP_NAME, item.label);
			values.put(AppItemTable.APP_INDEX, item.index);
			appDao.insert(values);
		}
	}

	/**
	 * Returns null for a null package, for a package that is not installed (the exception is
	 * logged) and for one with no launcher activity. Otherwise it uses the first launcher activity
	 * found and leaves index at 0.
	 */
	private AppItem loadAppItem(String packageName) {
		AppItem appItem = null;
		if (packageName == null) {
			return appItem;
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName,
					0);
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(packageInfo.packageName);
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
					mainIntent, 0);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				ResolveInfo info = resolveInfos.get(0);
				appItem = new AppItem();
				appItem.packageName = packageName;
				appItem.activityName = info.activityInfo.name;
				appItem.icon = info.activityInfo.applicationInfo.loadIcon(pm);
				appItem.label = info.activityInfo.applicationInfo.loadLabel(pm)
						.toString();
				if (appItem.label == null) {
					appItem.label = "  ";
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("APPDataHandler", e);
		} catch (Exception e) {
			LogUtil.logException("APPDataHandler", e);
		}
		return appItem;
	}

	/**
	 * Same lookup as loadAppItem but returns only the icon. A null result makes
	 * loadAppItemsFromDatabase drop the row.
	 */
	private Drawable loadIcon(String packageName) {
		if (packageName == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName,
					0);
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(packageInfo.packageName);
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
					mainIntent, 0);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				ResolveInfo info = resolveInfos.get(0);
				Drawable icon = info.activityInfo.applicationInfo.loadIcon(pm);
				return icon;
			}

		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("APPDataHandler", e);
		} catch (Exception e) {
			LogUtil.logException("APPDataHandler", e);
		}
		return null;
	}

	private List loadAppItemsFromDatabase() {
		List appList = new ArrayList();
		Cursor pkgCursor = null;
		ArrayList packages = new ArrayList();
		if (appDao != null) {
			String[] columns = { AppItemTable.APP_NAME,
					AppItemTable.PKG_NAME, AppItemTable.MAIN_CLASS_NAME,
					AppItemTable.APP_INDEX};
			pkgCursor = appDao.query(columns, null, null);
			if (pkgCursor == null) {
				return appList;
			}
			try {
				// 初始化数据成Pkg类
				if (pkgCursor.moveToFirst()) {
					do {
						AppItem pkg = new AppItem();
						pkg.packageName = pkgCursor.getString(pkgCursor
								.getColumnIndex(AppItemTable.PKG_NAME));
						// 如果包名重复添加跳过
						if (packages.contains(pkg.packageName)) {
							// In a do-while, continue jumps to the moveToNext condition, so a
							// duplicate row is skipped and the first row for a package wins.
							continue;
						}
						pkg.label = pkgCursor.getString(pkgCursor
								.getColumnIndex(AppItemTable.APP_NAME));
						pkg.activityName = pkgCursor.getString(pkgCursor
								.getColumnIndex(AppItemTable.MAIN_CLASS_NAME));
						pkg.icon = loadIcon(pkg.packageName);
						
						pkg.index = pkgCursor.getInt(pkgCursor.
								getColumnIndex(AppItemTable.APP_INDEX));
						// Rows whose package no longer yields a launcher icon are dropped, but the
						// name is still recorded, so later duplicates of it are skipped too.
						if (pkg.icon != null) {
							appList.add(pkg);
						}
						packages.add(pkg.packageName);

					} while (pkgCursor.moveToNext());
				}
			} catch (Exception e) {
				LogUtil.logException("APPDataHandler", e);
			} finally {
				if (pkgCursor != null) {
					pkgCursor.close();
				}
			}
		}
		// The query sets no order, so the result is sorted by stored index. Collections.sort is
		// stable, so equal indexes keep their row order.
		Collections.sort(appList, new AppIndexComparator());
		return appList;
	}
}
