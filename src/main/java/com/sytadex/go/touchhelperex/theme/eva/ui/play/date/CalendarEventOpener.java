/*
 * A stateless singleton that builds calendar intents and starts them through
 * ViewUtil.startActivity. It opens either an insert on the events URI for a new event, or a view
 * of one event id with its begin and end times passed as extras.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

/**
 * Opens the calendar app: its new-event screen, or one event.
 */
public class CalendarEventOpener {

	private static CalendarEventOpener instance;

	public static synchronized CalendarEventOpener getInstance() {
		if (instance == null) {
			instance = new CalendarEventOpener();
		}
		return instance;
	}

	public void open(Context context) {
		ViewUtil.startActivity(context, new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
	}

	public void open(Context context, long eventId, long begin, long end) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
		// Begin and end are given in milliseconds so the calendar app opens the chosen occurrence
		// of a repeating event.
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
		ViewUtil.startActivity(context, intent);
	}
}
