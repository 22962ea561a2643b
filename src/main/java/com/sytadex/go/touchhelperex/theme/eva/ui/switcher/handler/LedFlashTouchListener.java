/*
 * Gives the flash page's button a pressed look: its background switches to the touch image on
 * finger down and back to the normal image on finger up, with HD images when the activity's isHd
 * is set.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;

class LedFlashTouchListener implements View.OnTouchListener {
	final LedFlashActivity activity;

	LedFlashTouchListener(LedFlashActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.isHd) {
				// 当手指触摸到屏幕时,改变控件背景图.
				v.setBackgroundResource(R.drawable.gw_switch_white_button_touch_hd);	
			} else {
				v.setBackgroundResource(R.drawable.gw_switch_white_button_touch);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.isHd) {
				v.setBackgroundResource(R.drawable.gw_switch_white_button_normal_hd);
			} else {
				v.setBackgroundResource(R.drawable.gw_switch_white_button_normal);
			}
		}
		// Returning false lets the view's own handling, including clicks, still run.
		return false;
	}

}
