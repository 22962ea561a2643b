/*
 * Shows calendar event detail pages side by side, one page per full view width, and lets the user
 * swipe between them. On creation it asks a CalendarModel to load events, and the result arrives
 * through onEventsLoaded, which stores the event and the list and posts a CalendarDetailRefresher
 * to the UI thread. onInterceptTouchEvent decides when a horizontal drag starts, and onTouchEvent
 * passes the whole gesture to the DragHelper; computeScroll and dispatchDraw call into the same
 * helper on each scroll and draw pass. When the helper reports a page change, the event id of that
 * page goes to the selection listener.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.sms.SmsClickListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ControllerHolder;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ScrollerBase;

import java.util.List;

public class CalendarDetailContainer extends ViewGroup implements View.OnClickListener, EvaViewListener, QueryCallback, ControllerHolder{
    /**
     * Paging helper created in initView. setScroller can replace it, and every touch, size change
     * and scroll step goes to whichever instance is held.
     */
    DragHelper scroller;
    int width;
    int height;
    private int selectedIndex;
    private boolean loaded;
    private SmsClickListener selectionListener;
    private CalendarModel dataLoader;
    List events;
	private CalendarEvent eventData;
	private float downX;
	private float downY;
	/**
	 * 0 while not dragging. It becomes 1 once a horizontal drag is taken over, or when a touch
	 * lands while the helper is still moving.
	 */
	private int dragState = 0;
    public CalendarDetailContainer(Context context) {
        super(context);
        initView(context);
    }
    public CalendarDetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public CalendarDetailContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    /**
     * Loading starts at once, and loaded is set so the first onShow does not load again. The
     * helper gets its duration, bounce and limit here and its size later from onLayout and
     * onSizeChanged.
     */
    private void initView(Context context) {
        dataLoader = new CalendarModel(getContext(), this);
        dataLoader.loadEvents();
        loaded = true;
        setOnClickListener(this);
        
        scroller = new DragHelper(getContext(), this);
        scroller.setBounceEnabled(true);
        scroller.setDuration(400);
        scroller.setLimit(0);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed from the screen: full screen width minus 90dp, by 50dp high. Both
        // measure specs are ignored.
        setMeasuredDimension(DisplayUtil.screenWidth - DisplayUtil.dpToPx(90), DisplayUtil.dpToPx(50));
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int wth = r - l;
        int ht = b - t;
        // A new size is passed to the helper only when it actually differs from the stored one.
        if (width != wth || height != ht) {
            width = wth;
            height = ht;
            scroller.setSize(width, height);
        }
        int count = getChildCount();
        int itemWth = width;
        int posX = 0;
        // Each visible child is as wide as this view; hidden or gone children take no slot. With
        // width 600 and three visible children, they start at 0, 600 and 1200.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                child.layout(posX, 0, posX + itemWth, ht);
                posX += itemWth;
            }
        }
    }
    public void setSelectionListener(SmsClickListener listener) {
        selectionListener = listener;
    }
    /**
     * These only ask for the neighbouring index; the scroller decides what happens past the first
     * or last page.
     */
    public void nextItem() {
        scroller.setCurrentPosition(scroller.getCurrentIndex() + 1);
    }
    public void previousItem() {
        scroller.setCurrentPosition(scroller.getCurrentIndex() - 1);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(scroller != null) {
    		scroller.onTouchEvent(event, event.getAction());        
    	}
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag has started, every later MOVE is intercepted without further checks.
		if (action != MotionEvent.ACTION_MOVE || dragState == 0) {
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// A touch that lands while the helper is still animating is taken over at once.
				dragState = (scroller.isFinished() ? 0 : 1);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				final int deltaX = (int) (x - downX);
        		final int deltaY = (int) (y - downY);
        		// The drag is taken over only when the move is more horizontal than vertical and
        		// past the touch slop. Example: down at (100, 50) and now at (130, 55) gives 30
        		// against 5, which starts a drag if the slop is under 30. The helper is then fed
        		// this event as a DOWN.
        		if (Math.abs(deltaY) < Math.abs(deltaX) && Math.abs(deltaX) >  DisplayUtil.touchSlop) {
                    dragState = 1;                    
                    scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);                    
                }               
				break;
			
			default:
				break;
			}
			return dragState != 0;
		}
		
		return true;
		
	}
	@Override
    protected void dispatchDraw(Canvas canvas) {
		((ScrollerBase)scroller).resetFrameFlag();
        super.dispatchDraw(canvas);
    }
    @Override
    public void onEventsLoaded(boolean success, Object sms, Object smsList) {
        try {
            if (sms instanceof CalendarEvent) {
            	eventData = (CalendarEvent) sms;
            }
            if (smsList instanceof List) {
            	events = (List) smsList;
            }
        } catch (Exception e) {
            LogUtil.logException("CalendarDetailContainer", e);
        }
        // The refresh is posted whether or not loading succeeded or the casts matched.
        post(new CalendarDetailRefresher(this));
    }

    @Override
    public void onShow() {
        // A reload happens only after onPause or onStop has cleared loaded. onStop also drops the
        // model, so a new one is made here.
        if (!loaded) {
            if (dataLoader == null) {
                dataLoader = new CalendarModel(getContext(), this);
            }
            dataLoader.loadEvents();
            loaded = true;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        loaded = false;
    }

    @Override
    public void onStop() {
        // Dropping the model and emptying the list releases the loaded data; onShow builds both
        // again.
        loaded = false;
        dataLoader = null;
        if (events != null) {
        	events.clear();
        	events = null;
        }
    }
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {

    }
    @Override
    public void onClick(View v) {
    	// A rowId of -100 is handled as having no event, so a tap does nothing.
    	if (eventData != null && eventData.rowId != -100L) {
    		CalendarEventOpener.getInstance().open(getContext(), eventData.eventId, eventData.begin, eventData.end);
    	} 
    }
	@Override
	public DragHelper getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(DragHelper scroller) {
		this.scroller = scroller;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	if(scroller != null) {
    		scroller.setSize(w, h);    		
    	}
    }

    @Override
    public void computeScroll() {
    	if(scroller != null) {
    		scroller.computeScrollOffset();        
    	}
    }

    public void onStart() {
        
    }
    public void onRestart() {
        
    }
    public void onDestroy() {
        
    }
    // ---------------- view scroller ------------
    @Override
    public void onPageScrolled(int position, int offset) {
    }
    @Override
    public void onPageChanged(int position, int from) {
        selectedIndex = position;
        notifySelection();
    }
    @Override
    public void onScrollStateChanged(int state) {
        
    }
    final void notifySelection() {
        // The helper's page number is used directly as a child index, so it is checked against the
        // child count first. Only CalendarDetailItem pages supply an event id.
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            View child = getChildAt(selectedIndex);
            if (child != null && (child instanceof CalendarDetailItem)) {
                selectionListener.onSmsClick(((CalendarDetailItem) child).getEventId());
            }
        }
    }

}
