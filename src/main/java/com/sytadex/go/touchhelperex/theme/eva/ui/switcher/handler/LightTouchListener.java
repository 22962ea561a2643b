package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;

class LightTouchListener implements View.OnTouchListener {
	final LightActivity activity;

	LightTouchListener(LightActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当手指触摸到屏幕时,改变控件背景图.
			if (activity.isHd) {
				v.setBackgroundResource(R.drawable.gw_switch_white_screen_off_hd);
			} else {
				v.setBackgroundResource(R.drawable.gw_switch_white_screen_off);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 在手指从屏幕上抬起时,关闭页面.
			activity.finish();
		}
		// Returning false leaves the event to the clickable view, which takes the whole gesture.
		// The page closes on every finger lift, wherever the finger was.
		return false;
	}

}
