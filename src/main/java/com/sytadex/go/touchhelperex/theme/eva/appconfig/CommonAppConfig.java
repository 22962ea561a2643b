package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.content.Context;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.theme.eva.constants.ThemeInfo;

/**
 * Holds the common apps of the theme package, filled by CommonAppParser.
 */
public class CommonAppConfig {
	/**
	 * Package names of the apps, keyed by location index
	 */
	public SparseArray<String> apps;
	/**
	 * Version code read from the outermost element of the xml file
	 */
	public int versionCode;
	private Context context;

	public CommonAppConfig(Context context) {
		this.context = context;
		apps = new SparseArray<String>();
	}

	/**
	 * Loads the xml file of the theme package if its version code is newer
	 * than the given one.
	 * @param currentVerCode
	 */
	public void loadApps(int currentVerCode) {
		// Entries already in apps are kept and overwritten by index, not cleared first.
		new CommonAppParser(currentVerCode).loadConfig(this, context,
				ThemeInfo.packageName);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Keys are not printed; each package name is followed by a line separator.
		sb.append("mVersionCode: " + versionCode);
		int size = apps.size();
		for (int i = 0; i < size; i++) {
			sb.append(apps.valueAt(i) + System.getProperty("line.separator"));
		}
		return sb.toString();
	}
}
