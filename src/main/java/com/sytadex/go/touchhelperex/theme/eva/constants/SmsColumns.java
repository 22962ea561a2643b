/*
 * Lists the SMS columns to request: id, address, body, date, type, read.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

import android.provider.Telephony.Sms;

/**
 * <br>类描述:短信数据提供者使用的字段
 */
public class SmsColumns {
	public static final String[] smsColumns = { Sms._ID, Sms.ADDRESS,
			Sms.BODY, Sms.DATE, Sms.TYPE, Sms.READ, };
	

}
