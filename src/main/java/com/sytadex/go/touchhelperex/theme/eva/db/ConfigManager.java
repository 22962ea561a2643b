/*
 * Process-wide singleton that maps settings onto ConfigDao rows: id 1 holds the config version and
 * id 3 holds the enabled flag, stored as 1 or 0.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.Context;

public class ConfigManager {
	private ConfigDao configDao;
	private static ConfigManager instance = null;

	private ConfigManager(Context context) {
		configDao = new ConfigDao(context);
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public synchronized static ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		
		return instance;
	}

	public void setEnabled(boolean isEnabled) {
		if (configDao != null) {
			configDao.setConfigState(3, isEnabled ? 1 : 0);
		}
	}

	public boolean isEnabled() {
		if (configDao != null) {
			// Unset rows read as 0, so the defaults are disabled and version 0.
			return configDao.getConfigState(3) == 1;
		}
		return false;
	}

	public void setVersion(int versionCode) {
		if (configDao != null) {
			configDao.setConfigState(1, versionCode);
		}
	}

	public int getVersion() {
		if (configDao != null) {
			return configDao.getConfigState(1);
		}
		return 0;
	}
}
