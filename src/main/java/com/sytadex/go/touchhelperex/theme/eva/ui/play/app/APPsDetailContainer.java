/*
 * Shows the chosen apps as a horizontally paged row of icon items, four per page, or a single
 * empty-state view when none are chosen. A DragHelper in cycle mode with 400 ms page animations
 * does the scrolling. Touches reach it from onTouchEvent, onInterceptTouchEvent takes over from
 * the children once a horizontal drag passes the touch slop, and computeScroll advances it each
 * frame. A background load thread is started at construction. onResult turns the package names
 * returned by ChoiceAPPsActivity into AppItems through AppDataHandler and rebuilds the children
 * with showApps.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppDataHandler;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ControllerHolder;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ScrollerBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class APPsDetailContainer extends ViewGroup implements EvaViewListener, ControllerHolder {
	private DragHelper controller;
	
	/**
	 * Items per page. showApps sets it to 4 for a real list and 1 for the empty view, and both
	 * onLayout and pageCount divide by it.
	 */
	private int columnCount = 4;
	private int containerWidth;
	private int containerHeight;
	private int currentPage;

	// 0: at rest, 1: scrolling
	private int touchState = 0;
	private Paint paint;
	
	AppDataHandler appsLoader;
	private float downY;
	private float downX;
	Handler handler = new ResultHandler(this);
	public APPsDetailContainer(Context context) {
		super(context);
		init(context);
	}

	public APPsDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public APPsDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		controller = new DragHelper(getContext(), this);
		controller.setCycleMode(true);
		controller.setDuration(400);
		controller.setOvershoot(0);
		
		appsLoader = new AppDataHandler(getContext());
		new LoadListThread(this, "load_app_thread").start();
		
		// DST_IN keeps destination pixels only where the source is opaque, so drawing with this
		// paint masks what is already on the canvas.
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		paint = new Paint();
		paint.setXfermode(xfermode);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The width is the screen width less one item width and the
		// height is one item height, both from DisplayUtil.
		setMeasuredDimension(DisplayUtil.screenWidth - DisplayUtil.itemWidth, DisplayUtil.itemHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int nowWidth = r-l;
		int nowHeight = b-t;
		// The drag helper is told the new size only when the size really changes.
		if (containerWidth != nowWidth || containerHeight != nowHeight) {
			containerWidth = nowWidth;
			containerHeight = nowHeight;
			controller.setSize(containerWidth, containerHeight);
		}
		
		// Every child gets the same square side, centred vertically. With containerWidth 400,
		// marginSize 20 and four columns, the side is (400 - 80) / 4 = 80.
		int itemExceptPading = (containerWidth - columnCount * DisplayUtil.marginSize) / columnCount;
		int itemOffsetX = 0;
		int itemOffsetY = (containerHeight - itemExceptPading) / 2;
		
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() != VISIBLE) {
				continue;
			}
			
			// Children sit left to right with a step of marginSize plus the side, each starting
			// half a margin in. With the numbers above, the first spans x 10 to 80 and the second
			// 110 to 180, so any child past the fourth lies beyond containerWidth. Hidden children
			// take no slot.
			child.layout(itemOffsetX + DisplayUtil.marginSize / 2, itemOffsetY, itemOffsetX + itemExceptPading, itemOffsetY + itemExceptPading);
			itemOffsetX += DisplayUtil.marginSize + itemExceptPading;
		}
		
	}
	
	void showApps(List apps) {
		// Every call replaces all children, so items from an earlier list never linger.
		removeAllViews();
		if (apps != null && apps.size() > 0) {
			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				AppItem appInfo = (AppItem) iterator.next();
				
				APPsDetailItem item = new APPsDetailItem(getContext());
				item.initPaint(paint);
				item.bindApp(appInfo);
		        addView(item);	
			}
			
			// columnCount must be back at 4 before pageCount runs, since the empty branch sets it
			// to 1.
			columnCount = 4;
			controller.setPageCount(pageCount(apps.size()));
			controller.setCurrentPage(0);
			
			controller.setSize(containerWidth, containerHeight);
		} else {
			addView(new EmptyAPPsView(getContext()));
			controller.setPageCount(1);
			columnCount = 1;
		}
		
	}

	private int pageCount(int count) {
		int mod = count % columnCount;
		if (mod == 0) {
			return count / columnCount;
		} else {
			// A partly filled last page counts as a page: 5 apps give ceil(5.1 / 4) = 2 pages,
			// while 8 apps take the branch above, 8 / 4 = 2.
			return (int) Math.ceil((count + 0.1) / columnCount);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		((ScrollerBase)controller).resetFrameFlag();
		super.dispatchDraw(canvas);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (controller != null) {
			controller.onTouchEvent(event, event.getAction());
		}
		// The event is always consumed, so the rest of the gesture keeps arriving here and reaches
		// the controller.
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a scroll is under way, moves skip these checks and are intercepted at once.
		if ((action != MotionEvent.ACTION_MOVE) || (touchState == 0)) {
            final float x = ev.getX();
            final float y = ev.getY();
            
			switch (action) {
				case MotionEvent.ACTION_DOWN :
		            downX = x;	
		            downY = y;
		            
		            // A down that lands while a scroll is still animating is intercepted straight
		            // away, so the drag helper catches the moving page.
		            touchState = controller.isFinished() ? 0 : 1;
					break;
					
				case MotionEvent.ACTION_MOVE :
					int disX = (int) (x - downX);
					int disY = (int) (y - downY);
					
					// Only a mostly horizontal move longer than touchSlop starts a scroll. A
					// vertical or short move leaves the touch to the child item.
					if (Math.abs(disY) < Math.abs(disX) && Math.abs(disX) > DisplayUtil.touchSlop) {
						touchState = 1;
						
						// The controller never saw the original down, which went to the child, so
						// a down is replayed from this move to start its drag here.
						controller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
					}
					break;
					
				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :
					touchState = 0;
					break;
				default :
					break;
			}
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return (touchState != 0);
	}
	
	@Override
	public DragHelper getScroller() {
		return controller;
	}

	@Override
	public void setScroller(DragHelper controller) {
		if (controller != null) {
			this.controller = controller;
		}
	}

	@Override
	public void onScrollIntercepted() {
		
	}

	@Override
	public void onDragStart() {
		
	}

	@Override
	public void onFlingBegin() {
		
	}

	@Override
	public void onScrollChanged(int x, int y) {
		
	}

	@Override
	public void onPageChanged(int newIndex, int oldIndex) {
		currentPage = newIndex;
	}

	@Override
	public void onScrollFinish(int moved) {
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (controller != null) {
			controller.setSize(w, h);
		}
	}
	
	@Override
	public void computeScroll() {
		if (controller != null) {
			// Advances any running page animation each frame.
			controller.computeScrollOffset();
		}
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		if (handler != null) {
			handler = null;
		}
	}
	
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// 1 is the request code APPsContainer uses when it opens ChoiceAPPsActivity.
		if (requestCode != 1) {
			return;
		}
		
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (data == null || data.getExtras() == null) {
			return;
		}
		
		// The key matches the one ChoiceAPPsActivity puts the chosen package names under.
		ArrayList<String> pkgNames = data.getStringArrayListExtra("app_for_choice_pkgs_key");
		
		List apps = appsLoader.buildAppItems(pkgNames);
		showApps(apps);
	}
	
}
