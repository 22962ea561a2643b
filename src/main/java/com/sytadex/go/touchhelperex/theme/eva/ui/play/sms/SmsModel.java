/*
 * Reads messages and contacts through the content resolver. loadInbox hands the inbox query to
 * SmsQueryHandler, which passes parsed entries to the listener asynchronously. getUnreadSms,
 * getContactPhoto and getContactName query directly on the caller's thread, catch failures and
 * return defaults. getUnreadSms calls getContactPhoto for the sender of the first unread message.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.EventListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.io.InputStream;

/**
 * 短信数据模型类
 *
 */
public class SmsModel {
	// 短信提供者Uri
    final private static String SMS_URI = "content://sms";
    private ContentResolver resolver;
    private SmsQueryHandler queryHandler;
    private Context context;

	/**
	 * With a null context, the error is logged and the constructor returns early, leaving resolver
	 * and queryHandler null; the methods below all use them.
	 */
	public SmsModel(Context context, EventListener listener) {
	    if (context == null) {
	        LogUtil.logException(SmsModel.class.getSimpleName(), new Exception("Context is null in SmsModel!"));
	        return;
	    }
        this.context = context;
	    resolver = context.getContentResolver();
		queryHandler = new SmsQueryHandler(resolver, listener);
	}
	/** 启动收件箱的查询 */
	public void loadInbox() {
		queryHandler.loadInbox();
	}
	/** 返回短信摘要信息(未读的其中一条) 加载短信用的Cursor 查询的是content://sms */
	public SmsSummary getUnreadSms() {
	    SmsSummary summary = new SmsSummary();
        ContentResolver contentResolver = resolver;
        Uri uri = Uri.parse(SMS_URI);
        String[] projection = null;
        // Type 1 means inbox and read 0 means unread, so the count covers all unread received
        // messages. The address and photo come from the first row in the provider's default order,
        // since no sort order is given.
        String selection = "type = 1 and read = 0";
        String sortOrder = null;
        Cursor cursor = null;
        try {
            // 准备的查询的参数
            cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
            int count = cursor.getCount();
            summary.setCount(count);
            if (count > 0) {
                // 不需要遍历 只获得第一项
                cursor.moveToFirst();
                summary.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                summary.setPhoto(getContactPhoto(summary.getAddress()));
            }
        } catch (Exception e) {
            // Any exception, for example from a null cursor, returns the summary with whatever
            // fields were set before it was thrown.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return summary;
	}
	 /**
     * 获取通讯人电话照片
     * 
     * @param phone
     * @return
     */
    public Bitmap getContactPhoto(String phone) {
        // Stays null when no row matches or when any step throws.
        Bitmap btPhotoBack = null;
        ContentResolver cr = resolver;
        String[] projection = null;
        // The number is appended to the phones filter path, and only the first matching row's
        // contact_id is used to open that contact's photo stream.
        Uri datauri = Uri.parse("content://com.android.contacts/" + "data/phones/filter/" + phone);
        Cursor dataCursor = null;
        try {
            dataCursor = cr.query(datauri, projection, null, null, null);
            if (dataCursor.getCount() > 0) {
                dataCursor.moveToFirst();
                Long contactID = dataCursor.getLong(dataCursor
                        .getColumnIndex("contact_id"));
                Uri uri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, contactID);
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                        cr, uri);
                btPhotoBack = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
            dataCursor = null;
        }
        return btPhotoBack;
    }
    /**
     * 获取联系人姓名
     * @param number
     * @return
     */
    public String getContactName(String number) {
        String name = null;
        // Returns null for a null or empty number or when the query throws, the number itself when
        // no contact matches, and otherwise the first match's display name.
        if (number != null && !"".equals(number)) {
            Uri personUri = Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, number);
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            Cursor cursor = null;
            try {
                cursor = resolver.query(personUri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                } else {
                    name = number;
                }
            } catch (Exception e) {
                // 查询失败时返回null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name;
    }
}
