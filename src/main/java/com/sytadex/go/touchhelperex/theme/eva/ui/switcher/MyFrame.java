/*
 * Hosts a DragView with a shadow nine-patch, added over the inflated children and handed out
 * through getDragView. While the DragView reports dragging, intercept feeds each touch to it
 * without claiming the gesture, and the frame's own touch handling declines the event.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sytadex.go.touchhelperex.theme.eva.R;

class MyFrame extends FrameLayout {

	private DragView dragView;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView.isDragging()) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public MyFrame(Context context) {
		super(context);
	}

	public MyFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Created in onFinishInflate and added after the inflated children, so it is drawn above
		// them.
		dragView = new DragView(getContext());

		NinePatchDrawable upDrawable = (NinePatchDrawable) getResources().getDrawable(
				R.drawable.shadows);
		dragView.setShadow(upDrawable);

		addView(dragView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragView.isDragging()) {
			dragView.onTouchEvent(ev);
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	public DragView getDragView() {
		return dragView;
	}

}
