/*
 * Pages a list of app entries horizontally: setItems cuts the list into pages of 16, each a
 * 4-column GridView child placed one view-width to the right of the last, and a DragHelper moves
 * between pages on horizontal drags. Clicking a cell flips that AppItem's selected flag, and
 * because each page's adapter holds a subList of the same list, getCheckedItems sees every flip.
 * Page changes reported by the scroller go to the ScrollListener, which must be set before
 * setItems to learn the page count.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.ScrollListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ControllerHolder;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ScrollerBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectableGridView extends ViewGroup implements AdapterView.OnItemClickListener, ControllerHolder {

	private List items;
	private DragHelper scroller;
	private float downX;
	private float downY;
	/**
	 * 0 while idle, 1 once a horizontal drag has started or a touch landed while the scroller was
	 * still moving; nonzero makes onInterceptTouchEvent take the gesture.
	 */
	private int touchState = 0;
	private ScrollListener listener;

	public SelectableGridView(Context context) {
		super(context);
		initScroller();
	}

	public SelectableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	public SelectableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}

	/**
	 * Every constructor calls this, so the scroller exists before the first layout or touch;
	 * passing this makes the view its ControllerHolder, receiving the page and drag callbacks
	 * below.
	 */
	private void initScroller(){
		scroller = new DragHelper(getContext(), this);
		scroller.setOrientation(0);
		scroller.setDuration(400);
		scroller.setCycleMode(true);
		scroller.setOvershootFactor(0.5f);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = null;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			child = this.getChildAt(i);
			// Each page is measured with this view's own specs, so a page grid can take the whole
			// area.
			if (child != null && child.getLayoutParams() != null && child.getVisibility() != View.GONE) {
				// Calculates the size of each children
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		final int width = r - l;
		if(scroller != null){
			// The scroller learns the page size here and again in onSizeChanged.
			scroller.setSize(width, b-t);		
		}
		int left = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Pages sit side by side at multiples of the width: in a view 480 wide the third
				// visible page spans 960 to 1440, and GONE children take no slot.
				int childWidth = width;
				int childHeight = child.getMeasuredHeight();
				child.layout(left, 0, left + childWidth, childHeight);
				left += width;
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		((ScrollerBase) scroller).resetFrameFlag();
		super.dispatchDraw(canvas);
	}
	
	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Counts pages of 16: 32 items give exactly 2, 17 give ceil(17.1 / 16) = 2 and 5 give ceil(5.1
	 * / 16) = 1; zero gives 0, though setItems never calls it with an empty list.
	 */
	private int pageCount(int count) {
		final int maxCount = 16;
		if(count % maxCount == 0) {
			return count / maxCount;
		}

		return (int) Math.ceil((count + 0.1) / maxCount);
	}
	
	public void setItems(List items) {
		this.items = items;
		// Old pages are removed first, so a null or empty list leaves no pages and no scroller or
		// listener update.
		this.removeAllViews();
		if(this.items != null && this.items.size() > 0) {
			final int countPerPage = 16;
			final int col = 4;
			final int size = this.items.size();
			final int pageCount = pageCount(size);
			
			if(this.scroller != null) {
				this.scroller.setPageCount(pageCount);
				// The view restarts on the first page, and the listener is told only when a
				// scroller is present.
				this.scroller.setCurrentPage(0);
				if(listener != null){
					listener.onScrollEnd(0, 0);
					listener.onScrollStart(0, pageCount);
				}
			}
			
			for(int i=0;i<pageCount; i++) {
				GridView gridView = new GridView(this.getContext());
				int start = i * countPerPage;
				// With 20 items page 0 covers 0 to 16 and page 1 covers 16 to 20.
				int end = Math.min((i + 1) * countPerPage, size);
				// A subList is a view, not a copy, so selection changes made through a page show
				// in items.
				List subList = this.items.subList(start, end);
				AppGridAdapter adapter = new AppGridAdapter(getContext(), subList, i);
				gridView.setAdapter(adapter);
				gridView.setNumColumns(col);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(0);
				gridView.requestLayout();
				gridView.setSelector(android.R.color.transparent);
				gridView.setOnItemClickListener(this);
				this.addView(gridView);
			}			
		}		
	}
	
	public List getCheckedItems() {
		List selected = new ArrayList();
		if(this.items != null && this.items.size() > 0) {
			for(Iterator it = this.items.iterator();it.hasNext();) {
				AppItem item = (AppItem) it.next();
				if(item.selected) {
					selected.add(item);
				}
			}			
		}
		return selected;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(parent instanceof GridView) {
			// The page adapter's getItem returns the AppItem itself, so the flag flips on the
			// shared object and notifyDataSetChanged redraws that page's check marks.
			AppItem app = (AppItem) parent.getItemAtPosition(position);
			app.selected = !app.selected;
			Adapter adapter = parent.getAdapter();
			if(adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
				&& touchState != 0) {
			// scroller is being dragging
			return true;
		} else {

			final float x = event.getX();
			final float y = event.getY();

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// A touch that lands while the scroller is still moving is taken at once and goes
				// to the scroller rather than to a cell.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				final int diffX = (int) (x - downX);
				final int diffY = (int) (y - downY);

				// A drag counts only if it passes the touch slop horizontally and is more
				// horizontal than vertical: dx 20, dy 5 with a slop of 8 intercepts, while dx 20,
				// dy 25 does not.
				boolean moved = Math.abs(diffX) > DisplayUtil.touchSlop
						&& Math.abs(diffY) < Math.abs(diffX);

				if (moved) {
					touchState = 1;
					// This move is fed to the scroller as ACTION_DOWN so it begins a drag at this
					// event.
					scroller.onTouchEvent(event, MotionEvent.ACTION_DOWN);
					// and then let the whole view move it
				}
				break;
			}
			return touchState != 0;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(scroller != null){
			scroller.onTouchEvent(event, event.getAction());
		}
		// Always true, so the rest of the gesture keeps arriving here once intercepted.
		return true;
	}

	/* interface ControllerHolder */
	@Override
	public DragHelper getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(DragHelper scroller) {
		// A null scroller is ignored and the current one kept.
		if(scroller != null){
			this.scroller = scroller;
		}
	}

	@Override
	public void onDragStart() {
		
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void onDragCancel() {
		
	}

	@Override
	public void onScrollChanged(int toX, int toY) {		
	}

	@Override
	public void onPageChanged(int whichPage, int fromPage) {
		if(listener != null){
			// Page changes reach the listener as onScrollEnd(from, to).
			listener.onScrollEnd(fromPage, whichPage);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(scroller != null){
			scroller.setSize(w, h);
		}
	}
	
	@Override
	public void computeScroll() {
		if(scroller != null){
			// The framework calls this while drawing, letting the scroller advance its motion each
			// frame.
			scroller.computeScrollOffset();
		}
	}
	
	@Override
	public void onScrollStateChanged(int state) {		
	}

	public void release() {
		listener = null;
		scroller = null;
		if(items != null){
			// Clearing empties the list that the page adapters' subLists were cut from.
			items.clear();
			items = null;
		}
	}
	
}
