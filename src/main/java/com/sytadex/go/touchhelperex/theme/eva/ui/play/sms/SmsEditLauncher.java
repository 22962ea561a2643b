package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
