/*
 * Each loadCallLogs call starts its own thread, which reads call-log rows in date-descending order
 * and builds one CallRecord per row, up to MAX_RECORDS. It then calls the callback on that same
 * thread with code 102 and the list. The single shared instance keeps no state between calls.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Reads the call log, newest first, off the UI thread and hands the records to a callback.
 */
class CallRecordLoader {

	private static final int MAX_RECORDS = 20;
	private static CallRecordLoader instance;

	static synchronized CallRecordLoader getInstance() {
		if (instance == null) {
			instance = new CallRecordLoader();
		}
		return instance;
	}

	void loadCallLogs(final Context context, final ResultCallback callback) {
		new Thread("call_log_loader") {
			@Override
			public void run() {
				ArrayList<CallRecord> records = new ArrayList<CallRecord>();
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
							new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
									CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
							null, null, CallLog.Calls.DATE + " DESC");
					// The size check runs after moveToNext, so once 20 records are held the cursor
					// has already moved to a 21st row, which is left unread.
					while (cursor != null && cursor.moveToNext() && records.size() < MAX_RECORDS) {
						long time = cursor.getLong(2);
						records.add(new CallRecord(cursor.getString(0), cursor.getString(1), time,
								new Date(time), cursor.getInt(3), "", cursor.getLong(4)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Runs even when the query threw or gave null, so the callback always gets a list,
				// possibly empty, and it is always called off the main thread.
				callback.onResult(true, 102, null, records);
			}
		}.start();
	}
}
