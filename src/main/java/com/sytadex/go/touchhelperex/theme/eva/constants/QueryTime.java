/*
 * Holds the calendar field values that put a time at 23:59:59.999, the last millisecond before the
 * next day.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

/**
 * The time of day at which the seven-day event window ends: the end of that day.
 */
public class QueryTime {
	public static final int HOUR = 23;
	public static final int MINUTE = 59;
	public static final int SECOND = 59;
	public static final int MILLISECOND = 999;
}
