/*
 * Lists the columns requested from the calendar instances provider: id, title, begin and end
 * times, location, all-day flag and event id.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

import android.provider.CalendarContract;

/**
 * <br>类描述:日历数据提供者使用的字段
 */
public class CalendarColumns {
	public static final String[] eventColumns = {
		CalendarContract.Instances._ID,
		CalendarContract.Instances.TITLE,
		CalendarContract.Instances.BEGIN,
		CalendarContract.Instances.END,
		CalendarContract.Instances.EVENT_LOCATION,
		CalendarContract.Instances.ALL_DAY,
		CalendarContract.Instances.EVENT_ID,
	};
}
