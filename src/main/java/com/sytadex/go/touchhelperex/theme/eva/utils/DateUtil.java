/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern and returns an empty string
 * when the pattern is invalid or formatting fails.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String formatDate(long date, String format) {
		String strDate = "";
		try {
			Date d = new Date(date);
			SimpleDateFormat formatter = new SimpleDateFormat(format);// 格式化设置格式
			strDate = formatter.format(d);
		} catch (Exception e) {
			LogUtil.logException("DateFomater", e);
			strDate = "";
		}
		return strDate;
	}
}
