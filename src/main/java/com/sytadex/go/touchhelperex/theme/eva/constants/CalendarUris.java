/*
 * Holds the calendar provider's base URI for instances by time range.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

public class CalendarUris {
	/** The calendar's instances "when" base; /begin/end is appended. */
	public static final String INSTANCES_URI = "content://com.android.calendar/instances/when";
}
