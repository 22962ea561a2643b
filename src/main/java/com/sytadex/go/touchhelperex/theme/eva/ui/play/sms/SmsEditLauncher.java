/*
 * Opens the system SMS composer addressed to a number through an ACTION_SENDTO intent with a
 * smsto: URI. One shared instance is created on first use behind a synchronized getter.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

/**
 * Opens the SMS composer to answer an address.
 */
public class SmsEditLauncher {

	private static SmsEditLauncher instance;

	public static synchronized SmsEditLauncher getInstance() {
		if (instance == null) {
			instance = new SmsEditLauncher();
		}
		return instance;
	}

	public void launch(Context context, String address) {
		ViewUtil.startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address)));
	}
}
