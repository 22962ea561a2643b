/*
 * Runs the inbox query asynchronously through AsyncQueryHandler. When the query completes, it
 * starts a new SmsParseThread that fills smsList and notifies the listener. smsList, listener and
 * lock are package-visible so the parse thread can use them, and the lock makes parses started by
 * repeated loadInbox calls run one at a time.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sytadex.go.touchhelperex.theme.eva.constants.SmsColumns;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.EventListener;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 查询短信的异步任务
 *
 */
public class SmsQueryHandler extends AsyncQueryHandler {
	
    private ContentResolver resolver;
    ArrayList<SmsEntry> smsList;
    public SmsQueryHandler(ContentResolver resolver, EventListener listener) {
		super(resolver);
		this.resolver = resolver;
		smsList = new ArrayList<SmsEntry>();
		setListener(listener);
	}
	EventListener listener;
	volatile ReentrantLock lock = new ReentrantLock();
	public void setListener(EventListener listener) {
		this.listener = listener;
	}
	/** 加载收件箱 */
	public void loadInbox() {
		// Token 0 and no cookie are passed, and onQueryComplete ignores both; rows come back
		// newest first.
		startQuery(0, null, Uri.parse("content://sms/inbox"),
				SmsColumns.smsColumns, null, null, "date DESC");
	}
	/** 查询完成后在子线程中解析结果 */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Thread parseThread = new SmsParseThread(this, cursor);
        parseThread.setName("parse_sms_thread");
        parseThread.start();
    }
    /** 根据号码查找联系人姓名 */
	String lookupContactName(String contactNumber) {
		// Returns null for a null or empty number. Returns the number itself when no contact
		// matches, the name is empty or the query throws, and otherwise the display name. Unlike
		// SmsModel.getContactName, this method URI-encodes the number before appending it.
		if (contactNumber == null || "".equals(contactNumber)) {
			return null;
		}
		String name = contactNumber;
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME,
		};
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactNumber));
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, projection, null, null, null);
			if (cursor.moveToFirst()) {
				String tname = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				if (tname != null && !"".equals(tname)) {
					name = tname;
				}
			}
		} catch (Exception e) {
			// 查询失败时返回号码本身
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}
}
