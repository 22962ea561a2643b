/*
 * Both methods only print the stack trace of the given exception or error.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

public class LogUtil {
	public static void logException(String tag, Exception e) {
		e.printStackTrace();
	}
	
	public static void logError(String tag, Error e) {
		e.printStackTrace();
	}
}
