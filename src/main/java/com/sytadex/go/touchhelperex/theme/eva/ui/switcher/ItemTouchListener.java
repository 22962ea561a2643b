/*
 * Blocks the scroll view from intercepting during every touch event except UP, when interception
 * is allowed again. It returns false, so the touched view still gets the event.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the scroll view from taking over a slider drag.
 */
class ItemTouchListener implements View.OnTouchListener {

	final EditActivity activity;

	ItemTouchListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.scrollView != null) {
			activity.scrollView.requestDisallowInterceptTouchEvent(
					event.getAction() != MotionEvent.ACTION_UP);
		}
		return false;
	}
}
