/*
 * Holds the theme's package name as a mutable static string.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

public class ThemeInfo {
	//应用包名
	public static String packageName = "com.sytadex.go.touchhelperex.theme.eva";
}
