/*
 * Panel that stacks a title bar, a switch bar and a play area top to bottom, with a setting view
 * pinned near the bottom-right corner. Children are not built at inflation: setActivity marks an
 * activity as attached, and the next startContainers posts a task that builds them; later
 * startContainers calls forward onShow instead. Resume, pause, stop and activity results go to
 * each child that is both a BaseContainer and an EvaViewListener. The title and play layouts get
 * this view as listener, and onEvent toggles the play mode and the setting view.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.setting.SettingView;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitcherLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.title.TitleLayout;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture.FlingListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture.SwipeDetector;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture.SwipeListener;

public class EvaView extends LinearLayout implements EvaEventListener {

	private PlayLayout playLayout;
	private TitleLayout titleLayout;
	private SwitcherLayout switcherLayout;

	private SwipeDetector touchHelper;

	/**
	 * Offsets of the setting view from the right and bottom edges, scaled from 50 and 30 design
	 * units.
	 */
	private int margin;
	private int smallMargin;
	/**
	 * Package-visible so ActivityAttachTask can check it before building the children.
	 */
	Activity activity;
	/**
	 * Set by setActivity and cleared by the next startContainers, so one attach leads to one
	 * build.
	 */
	private boolean activityAttached;
	private Context context;
	
	private SettingView settingView;

	public EvaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		margin = DisplayUtil.scaleWidth(50);
		smallMargin = DisplayUtil.scaleWidth(30);
	}

	public void initTouchHelper(SwipeListener swipeListener,
			FlingListener flingListener) {
		touchHelper = new SwipeDetector(getContext(), swipeListener,
				flingListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Each call adds four more children, so it is reached only through the one-shot attach flag in
	 * startContainers.
	 */
	public void initChildViews() {
		titleLayout = new TitleLayout(context, DisplayUtil.screenWidth, 
				DisplayUtil.scaleWidth(200));
		titleLayout.setSwitchListener(this);
		addView(titleLayout);
		
		switcherLayout = new SwitcherLayout(context, DisplayUtil.screenWidth,
				DisplayUtil.scaleWidth(140));
		addView(switcherLayout);
		
		// The play area gets the screen height left after the status bar and scaleWidth(340), the
		// design sum of the 200 and 140 bars above it.
		playLayout = new PlayLayout(
				context,
				DisplayUtil.screenWidth,
				DisplayUtil.screenHeight - DisplayUtil.getStatusBarHeight() - 
				DisplayUtil.scaleWidth(340));
		playLayout.setCallback(this);
		addView(playLayout);

		settingView = new SettingView(getContext(),
				DisplayUtil.scaleWidth(272),
				DisplayUtil.scaleWidth(208));
		// Starts hidden; onEvent type 1 with x 1 shows it.
		settingView.setVisibility(GONE);
		addView(settingView);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// super.onLayout runs first, then the positions below replace the ones it set.
		int width = r - l;
		int height = b - t;
		int x = 0;
		int y = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof SettingView) {
				SettingView sv = (SettingView) view;
				// With width 1080, height 1700, a 272 by 208 setting view, margin 50 and
				// smallMargin 30, it spans 758,1522 to 1030,1730, reaching 30 pixels below the
				// bottom edge.
				sv.layout(
						width - sv.width - margin,
						height - sv.height + smallMargin,
						width - margin,
						height + smallMargin);
			}
			// Containers are stacked from y 0 at their own sizes; GONE ones take no space, so
			// those below move up.
			if (view instanceof BaseContainer && view.getVisibility() != GONE) {
				BaseContainer child = (BaseContainer) view;
				child.layout(x, y, x + child.width, y + child.height);
				y += child.height;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchHelper != null) {
			touchHelper.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		if (this.activity != null) {
			activityAttached = true;
		}
	}

	/**
	 * The first call after setActivity posts the build with a 10 ms delay and sends no onShow;
	 * only later calls reach the existing children.
	 */
	public void startContainers() {
		if (activityAttached) {
			activityAttached = false;
			postDelayed(new ActivityAttachTask(this), 10);
		} else {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view != null && view instanceof BaseContainer) {
					BaseContainer child = (BaseContainer) view;
					if (isContainer(child)) {
						EvaViewListener listener = (EvaViewListener) child;
						listener.onShow();
					}
				}
			}
		}
	}

	public void resumeContainers() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view instanceof BaseContainer) {
				BaseContainer child = (BaseContainer) view;
				if (isContainer(child)) {
					EvaViewListener listener = (EvaViewListener) child;
					listener.onResume();
				}
			}
		}
	}

	public void pauseContainers() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view instanceof BaseContainer) {
				BaseContainer child = (BaseContainer) view;
				if (isContainer(child)) {
					EvaViewListener listener = (EvaViewListener) child;
					listener.onPause();
				}
			}
		}
	}

	/**
	 * After onStop, clearing the flag and the detector means a new setActivity is needed before
	 * children are built again.
	 */
	public void destroyContainers() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view instanceof BaseContainer) {
				BaseContainer child = (BaseContainer) view;
				if (isContainer(child)) {
					EvaViewListener listener = (EvaViewListener) child;
					listener.onStop();
				}
			}
		}
		activityAttached = false;
		touchHelper = null;
	}

	/**
	 * The casts to EvaViewListener in the lifecycle loops rely on this check.
	 */
	private boolean isContainer(View view) {
		return view != null && view instanceof EvaViewListener;
	}

	/**
	 * 功能简述：处理activity回调 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view instanceof BaseContainer) {
				BaseContainer child = (BaseContainer) view;
				if (isContainer(child)) {
					EvaViewListener listener = (EvaViewListener) child;
					listener.onResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onEvent(int type, int x, Object obj) {
		// PlayLayout.mode is static, so the toggle state is shared by every play layout. Type 0
		// flips it: 1 becomes 0 and starts the animation, 0 becomes 1 and calls returnToHoneycomb,
		// and any other value is left alone. Type 1 hides the setting view for x 0 and shows it
		// for x 1. Other types and x values do nothing, and obj is never read.
		switch (type) {
		case 0:
			// toggle the display mode of the play layout
			if (PlayLayout.mode == 1) {
				PlayLayout.mode = 0;
				playLayout.setMode(PlayLayout.mode);
				playLayout.startAnimation();
			} else if (PlayLayout.mode == 0) {
				PlayLayout.mode = 1;
				playLayout.setMode(PlayLayout.mode);
				playLayout.returnToHoneycomb();
			}
		break;
		case 1:
			// hide or show the setting view
			if (x == 0) {
				settingView.setVisibility(GONE);
			} else if(x == 1) {
				settingView.setVisibility(VISIBLE);
			}
			break;
		default:
			break;
		}
	}

}
