/*
 * Implements the flashlight switch by launching a screen rather than holding state. toggle opens
 * LedFlashActivity when FlashTorchSurface reports a flash and LightActivity otherwise, then
 * broadcasts STATUS 0.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;

class FlashHandler implements SwitchHandler {
	private Context context;

	public FlashHandler(Context context) {
		this.context = context;
	}

	private void openLedFlashActivity() {
		if (context != null) {
			Intent intent = new Intent(context, LedFlashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private void openLightActivity() {
		if (context != null) {
			Intent intent = new Intent(context, LightActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void toggle() {
		if (context != null) {
			if (FlashTorchSurface.isFlashAvailable(context)) {
				openLedFlashActivity();
			} else {
				openLightActivity();
			}
			// broadcastState only ever sends STATUS 0.
			broadcastState();
		}

	}

	@Override
	public void broadcastState() {
		if (context != null) {
			Intent intent = new Intent("touch_helper_theme_eva_flash_light_change");
			intent.putExtra("STATUS", 0);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void release() {
		// After release, every method sees a null context and does nothing, so the handler cannot
		// be reused.
		context = null;
	}

	@Override
	public int getType() {
		return 13;
	}

}
