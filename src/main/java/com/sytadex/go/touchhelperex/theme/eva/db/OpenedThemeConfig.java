/*
 * Reads the name of the currently applied theme from another package's shared preferences, opened
 * through a package context. When that context can't be created, sp stays null and getCurrentTheme
 * returns an empty string.
 */
package com.sytadex.go.touchhelperex.theme.eva.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

/**
 * <br>Title: 去第三方主题取配置文件封装类
 * <br>Description: 第三方主题配置
 */
public class OpenedThemeConfig {
	private SharedPreferences sp;

	public OpenedThemeConfig(Context context) {
		Context themeContext = null;
		try {
			//当前主题设置存储在宿主的文件中，这里以 MODE_PRIVATE 打开
			themeContext = context.createPackageContext("com.sytadex.go.toucherpro", Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			LogUtil.logException("OpenedThemeConfig", e);
		}
		if (themeContext != null) {
			sp = themeContext.getSharedPreferences("opend_theme_file", Context.MODE_PRIVATE);
		}
	}
	
	public String getCurrentTheme() {
		String theme = "";
		if (sp == null) {
			return theme;
		}
		// Also returns an empty string when the key has never been written.
		theme = sp.getString("current_theme_key", "");
		return theme;
	}
}
