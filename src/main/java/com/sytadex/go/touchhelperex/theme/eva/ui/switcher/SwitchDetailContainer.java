/*
 * Shows the switch tiles in a horizontally paged strip with five slots per page, and keeps each
 * tile's icon in step with switch state. setSwitchIds builds one child per id and calls
 * broadcastState on each id's handler; the receiver registered in init passes the resulting
 * intents to onReceive, which finds the tile by action and selects its icon. Horizontal drags are
 * intercepted and fed to the DragHelper, which computeScroll advances each frame. onPause and
 * onStop unregister the receiver, and onShow registers it again.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchOrderModel;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ControllerHolder;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;
import com.sytadex.go.touchhelperex.theme.eva.utils.fling.ScrollerBase;

public class SwitchDetailContainer extends ViewGroup implements View.OnClickListener, EvaViewListener, ActivityEventListener, ControllerHolder {
	private IntentFilter intentFilter;
	private SwitchReceiver receiver;
	private SwitchHandlerFactory handlerFactory;
	private SparseArray itemsById;
	private BatteryView battery;
	private SwitchOrderModel dataSource;
	private DragHelper dragHelper;
	private int viewWidth;
	private int viewHeight;
	private int scrollOffset;
	private float touchDownX;
	private float touchDownY;
	/**
	 * 0 while no drag is claimed, 1 once one is; onInterceptTouchEvent intercepts for any nonzero
	 * value.
	 */
	private int dragState;
	/**
	 * Ids of the current tiles in child order, kept so onShow can ask each handler to rebroadcast.
	 */
	private int[] switchIds;

	public SwitchDetailContainer(Context context) {
		super(context);
		dragState = 0;
		init();
	}

	public SwitchDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragState = 0;
		init();
	}

	public SwitchDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragState = 0;
		init();
	}

	// init vars
	private void init() {
		// The filter covers every action in SwitchNames.ACTIONS, so one receiver hears state
		// changes for all tile types, battery included.
		intentFilter = new IntentFilter();
		int ac = SwitchNames.ACTIONS.length;
		for (int i = 0; i < ac; ++i) {
			String action = SwitchNames.ACTIONS[i];
			intentFilter.addAction(action);
		}

		receiver = new SwitchReceiver(this);
		// The receiver is live from construction; onPause unregisters it and sets the field to
		// null, which is the sign onShow uses to register again.
		getContext().registerReceiver(receiver, intentFilter);
		handlerFactory = SwitchHandlerFactory.getInstance();
		itemsById = new SparseArray();
		dataSource = new SwitchOrderModel(getContext(), DeviceUtil.isTablet(getContext()));
		dragHelper = new DragHelper(getContext(), this);
		dragHelper.setCycleMode(true);
		dragHelper.setDuration(400);
		dragHelper.setOrientation(0);
	}

	/**
	 * Null or empty input is ignored and the current tiles stay; otherwise every child and the
	 * id-to-tile map are rebuilt in the order given.
	 */
	public void setSwitchIds(int[] switchIds) {
		if (switchIds == null || switchIds.length <= 0) {
			return;
		}
		this.removeAllViews();
		this.switchIds = switchIds;
		int size = this.switchIds.length;
		if (itemsById != null) {
			itemsById.clear();
		}

		for (int i = 0; i < size; ++i) {
			// Id 16 gets a BatteryView and no itemsById entry, because battery intents are handled
			// by updateBattery rather than through actionToId.
			if (this.switchIds[i] == 16) {
				this.battery = new BatteryView(getContext());
				this.battery.setLayoutParams(new ViewGroup.LayoutParams(
						(DisplayUtil.screenWidth - DisplayUtil.itemWidth) / 5,
						DisplayUtil.itemHeight));
				this.addView(this.battery);
				this.battery.setOnClickListener(this);
			} else {
				SwitchDetailItem detailItem = new SwitchDetailItem(
						this.getContext());
				this.addView(detailItem);
				if (itemsById != null) {
					itemsById.put(this.switchIds[i], detailItem);
				}
				detailItem.setClickHandler(handlerFactory.getHandler(
						getContext(), this.switchIds[i]));

				// With no SwitchItem for the id the tile has no icons, so selectIcon(0) does
				// nothing and the tile draws empty.
				SwitchItem switchItem = this.dataSource.getSwitchItem(switchIds[i]);
				if (switchItem != null) {
					detailItem.setIcons(switchItem.icons);
				}

				detailItem.selectIcon(0);
			}

			handlerFactory.getHandler(this.getContext(), this.switchIds[i]).broadcastState();
		}

		// Resets the scroller to page 0 with the new page count and the last laid-out size, which
		// is 0 by 0 before the first layout.
		dragHelper.setPageCount(pageCount(size));
		dragHelper.setCurrentPage(0);
		dragHelper.setSize(viewWidth, viewHeight);
	}

	// return page count of given size
	private int pageCount(int itemCount) {
		if (itemCount % 5 == 0) {
			return itemCount / 5;
		}

		return (int) Math.ceil((itemCount + 0.1) / 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: the strip always takes the screen width less one item
		// width, which leaves room for the icon SwitcherLayout places to its left, and one item
		// height.
		int newWidth = DisplayUtil.screenWidth - DisplayUtil.itemWidth;
		int newHeight = DisplayUtil.itemHeight;
		setMeasuredDimension(newWidth, newHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int newHeight = b - t;
		int newWidth = r - l;
		if (this.viewWidth != newWidth || this.viewHeight != newHeight) {
			this.viewWidth = newWidth;
			this.viewHeight = newHeight;
			dragHelper.setSize(this.viewWidth, this.viewHeight);
		}

		// Each visible child gets one fifth of the width, packed left to right from x = 1, so a
		// 400-pixel strip has slots at 1 to 81, 81 to 161 and so on. Children past the fifth fall
		// beyond the right edge, and hidden children take no slot.
		int itemWidth = this.viewWidth / 5;
		int itemHeight = this.viewHeight;
		int startY = 0;
		int top = startY;
		int startX = 1;
		int left = startX;
		int right = startX + itemWidth;
		int bottom = startY + itemHeight;

		for (int i = 0, size = this.getChildCount(); i < size; ++i) {
			View child = this.getChildAt(i);
			if (child != null && child.getVisibility() == View.VISIBLE) {
				child.layout(left, top, right, bottom);
				left = right;
				right = left + itemWidth;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		((ScrollerBase) this.dragHelper).resetFrameFlag();
		super.dispatchDraw(canvas);
	}

	/**
	 * A null receiver means onPause or onStop has run; registering again and asking each handler
	 * to rebroadcast brings the tiles up to date. While the receiver is still registered this does
	 * nothing.
	 */
	public void onShow() {
		if (receiver == null) {
			receiver = new SwitchReceiver(this);
			getContext().registerReceiver(receiver, intentFilter);
			// The tiles missed the state broadcasts sent while unregistered.
			for (int i = 0; switchIds != null && i < switchIds.length; ++i) {
				handlerFactory.getHandler(this.getContext(), switchIds[i]).broadcastState();
			}
		}
	}

	public void onResume() {
	}

	/**
	 * The null check makes a second call harmless, and clearing the field tells onShow to register
	 * again.
	 */
	public void onPause() {
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}

	}

	/**
	 * Drops the cached handlers and the id-to-tile map before unregistering, so tile lookups find
	 * nothing until setSwitchIds rebuilds the map.
	 */
	public void onStop() {
		if (handlerFactory != null) {
			handlerFactory.clearHandlers();
		}

		if (itemsById != null) {
			itemsById.clear();
		}

		onPause();
	}

	/**
	 * Battery intents are consumed by updateBattery; any other action maps to a switch id, and the
	 * matching tile shows the icon at the STATUS extra, 0 when absent. Actions that map to -1 are
	 * ignored.
	 */
	public void onReceive(Context context, Intent intent) {
		if (!updateBattery(intent)) {
			String action = intent.getAction();
			int id = actionToId(action);
			SwitchDetailItem item = null;
			if (id != -1 && itemsById != null) {
				item = (SwitchDetailItem) itemsById.get(id);
			}

			if (item != null) {
				int status = intent.getIntExtra("STATUS", 0);
				item.selectIcon(status);
			}
		}
	}

	/**
	 * Returns true only for the battery action when a battery tile exists; a battery intent with
	 * no tile returns false, actionToId then gives -1 and nothing changes. Level defaults to 0 and
	 * status to -1 when the extras are missing.
	 */
	private boolean updateBattery(Intent intent) {
		boolean modified = false;
		if (intent.getAction().equals("touch_helper_theme_eva_switch_battery_change")
				&& battery != null) {
			int level = intent.getIntExtra("battery_Level", 0);
			int status = intent.getIntExtra("status", -1);
			battery.setStatus(status);
			battery.setLevel(level);
			if (DeviceUtil.isTablet(getContext())) {
				battery.setBackgroundResource(R.drawable.empty_hd);
			} else {
				battery.setBackgroundResource(R.drawable.empty);
			}

			battery.invalidate();
			modified = true;
		}

		return modified;
	}

	/**
	 * Maps each non-battery action in SwitchNames.ACTIONS to the id used as its key in itemsById;
	 * any other string yields -1.
	 */
	private int actionToId(String action) {
		int id = -1;
		if (action.equals("touch_helper_theme_eva_switch_airplane_change")) {
			id = 19;
		} else if (action.equals("touch_helper_theme_eva_theme_eva_switch_wifi_change")) {
			id = 21;
		} else if (action.equals("touch_helper_theme_eva_switch_auto_rotate_change")) {
			id = 18;
		} else if (action.equals("touch_helper_theme_eva_switch_auto_sync_change")) {
			id = 17;
		} else if (action.equals("touch_helper_theme_eva_switch_brightness_change")) {
			id = 14;
		} else if (action.equals("touch_helper_theme_eva_theme_eva_switch_blue_tooth_change")) {
			id = 15;
		} else if (action.equals("touch_helper_theme_eva_switch_gprs_change")) {
			id = 20;
		} else if (action.equals("touch_helper_theme_eva_switch_gps_change")) {
			id = 11;
		} else if (action.equals("touch_helper_theme_eva_switch_ringer_change")) {
			id = 5;
		} else if (action.equals("touch_helper_theme_eva_switch_vibrate_change")) {
			id = 6;
		} else if (action.equals("touch_helper_theme_eva_switch_lock_screen_change")) {
			id = 9;
		} else if (action.equals("touch_helper_theme_eva_switch_timeout_change")) {
			id = 2;
		} else if (action.equals("touch_helper_theme_eva_switch_sd_mount_change")) {
			id = 4;
		} else if (action.equals("touch_helper_theme_eva_switch_sd_volume_mount_change")) {
			id = 3;
		} else if (action.equals("touch_helper_theme_eva_switch_wifi_ap_change")) {
			id = 1;
		} else if (action.equals("touch_helper_theme_eva_haptic_feedback_change")) {
			id = 10;
		} else if (action.equals("touch_helper_theme_eva_flash_light_change")) {
			id = 13;
		} else if (action.equals("touch_helper_theme_eva_switch_reboot_change")) {
			id = 7;
		}

		return id;
	}

	/**
	 * Consumes every touch that reaches the strip and forwards it, so a drag claimed in
	 * onInterceptTouchEvent carries on here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (dragHelper != null) {
			dragHelper.onTouchEvent(event, event.getAction());
		}

		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Masking with 0xFF drops the pointer-index bits, so multi-touch events compare equal to
		// the plain action constants.
		int action = event.getAction() & 0xFF;
		if (action == MotionEvent.ACTION_MOVE && dragState != 0) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = x;
				touchDownY = y;
				// A down that arrives while the scroller has not finished is intercepted at once;
				// otherwise the child tile keeps the touch.
				dragState = dragHelper.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (x - touchDownX);
				int dy = (int) (y - touchDownY);
				// A move becomes a page drag only when it is more horizontal than vertical and
				// beyond the touch slop; with a slop of 16, dx = 30 and dy = 10 claims it. The
				// scroller then gets a synthetic down at the current point, so the drag starts
				// from here.
				if (Math.abs(dy) < Math.abs(dx) && Math.abs(dx) > DisplayUtil.touchSlop) {
					dragState = 1;
					dragHelper.onTouchEvent(event, MotionEvent.ACTION_DOWN);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Up or cancel clears the claim, so the next gesture starts unclaimed.
				dragState = 0;
				break;
		}

		return dragState != 0;
	}

	@Override
	public DragHelper getScroller() {
		return dragHelper;
	}

	@Override
	public void setScroller(DragHelper dragHelper) {
		// Null is ignored, so the strip always keeps a scroller.
		if (dragHelper != null) {
			this.dragHelper = dragHelper;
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
	public void onRangeChanged(int newRange, int newExtent) {
	}

	@Override
	public void setScrollOffset(int newOffset, int maxOffset) {
		scrollOffset = newOffset;
	}

	@Override
	public void onPositionChanged(int newPosition) {
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (dragHelper != null) {
			dragHelper.setSize(w, h);
		}

	}

	@Override
	public void computeScroll() {
		if (dragHelper != null) {
			dragHelper.computeScrollOffset();
		}

	}

	@Override
	public void onClick(View v) {
		// Only the battery tile uses this listener; the other tiles handle their own clicks
		// through their handlers.
		if (v == battery && handlerFactory != null) {
			handlerFactory.getHandler(this.getContext(), 16).toggle();
		}
	}
}
