/*
 * Closes the flash page on click, calling the activity's release() before finish().
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.view.View;

class LedFlashClickListener implements View.OnClickListener {
	final LedFlashActivity activity;

	LedFlashClickListener(LedFlashActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.release();
		activity.finish();
	}

}
