/*
 * Lays out one SmsDetailItem per message side by side, each as wide as the container, and lets
 * DragHelper scroll between them. setSmsList rebuilds the pages and resets to page 0. DragHelper
 * reports page changes through onPageChanged, which passes the page's summary to the listener.
 * Touch interception hands a horizontal drag to the scroller, and computeScroll and dispatchDraw
 * drive its animation each frame.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ControllerHolder;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;

import java.util.List;

/**
 * Pager of SMS, one SmsDetailItem a page; a swipe shows the next one and the title follows.
 */
class SmsDetailContainer extends ViewGroup implements ControllerHolder {

	private DragHelper scroller;
	private SmsClickListener selectionListener;
	private int dragState;
	private float downX, downY;

	SmsDetailContainer(Context context) {
		super(context);
		scroller = new DragHelper(context, this);
		scroller.setDuration(400);
	}

	void setSelectionListener(SmsClickListener listener) {
		selectionListener = listener;
	}

	void setSmsList(List<SmsEntry> list) {
		removeAllViews();
		int size = list != null ? list.size() : 0;
		// There is always at least one page. An empty or null list gives a single item reading
		// "(0/0)" with a null entry; a list of three gives "(1/3)", "(2/3)" and "(3/3)".
		for (int i = 0; i < Math.max(size, 1); i++) {
			SmsDetailItem item = new SmsDetailItem(getContext());
			item.setSubText("(" + (size == 0 ? 0 : i + 1) + "/" + size + ")");
			item.setSmsEntry(size == 0 ? null : list.get(i));
			addView(item);
		}
		scroller.setPageCount(Math.max(size, 1));
		// Flinging is enabled only when there is more than one page to move to.
		DragHelper.setFlingEnabled(this, size > 1);
		scroller.setCurrentPage(0);
		// Reports page 0 right away, so the title matches the new list without waiting for a
		// swipe.
		onPageChanged(0, 0);
		requestLayout();
	}

	@Override
	public DragHelper getScroller() {
		return scroller;
	}

	@Override
	public void onPageChanged(int position, int from) {
		View child = getChildAt(position);
		// getChildAt returns null for a position out of range, which instanceof rejects.
		if (child instanceof SmsDetailItem && selectionListener != null) {
			selectionListener.onSmsClick(((SmsDetailItem) child).getSummary());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		scroller.setSize(w, b - t);
		for (int i = 0; i < getChildCount(); i++) {
			// Child i occupies i·w to (i+1)·w. With w = 200, the third page sits at 400..600 and
			// is brought into view by scrolling.
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// A touch that lands while the scroller is still moving is taken at once (state 1)
				// instead of waiting for a drag.
				dragState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// The drag starts only when the move is more horizontal than vertical and longer
				// than the touch slop, so vertical gestures and taps reach the children.
				if (dragState == 0 && Math.abs(dx) > Math.abs(ev.getY() - downY)
						&& Math.abs(dx) > DisplayUtil.touchSlop) {
					dragState = 1;
					// The move event is fed to the scroller as a DOWN, so the drag starts from the
					// point where interception began.
					scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
				}
				break;
			default:
				// Up, cancel and any other action reset the state, so the next gesture is judged
				// afresh.
				dragState = 0;
				break;
		}
		return dragState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once intercepted, every event goes to the scroller with its own action, and returning
		// true keeps the rest of the gesture here.
		scroller.onTouchEvent(event, event.getAction());
		return true;
	}

	@Override
	public void computeScroll() {
		scroller.computeScrollOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The scroller's frame flag is reset before the children draw in each pass.
		scroller.resetFrameFlag();
		super.dispatchDraw(canvas);
	}
}
