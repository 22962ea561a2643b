/*
 * Switcher panel: a fixed edit icon on the left and a SwitchDetailContainer strip to its right,
 * drawn over a scaled background bitmap. It passes show, resume, pause and stop on to the strip.
 * After editing it refreshes the strip's ids, either in onResult when the editor returns a result
 * or in onShow when needsRefresh was set. Building it also creates a SwitchQueryHandler bound to
 * this layout and starts a SwitchQueryThread.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;
import com.sytadex.go.touchhelperex.theme.eva.ui.BaseContainer;
import com.sytadex.go.touchhelperex.theme.eva.utils.CollectionUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.BaseIcon;

public class SwitcherLayout extends BaseContainer implements View.OnClickListener, EvaViewListener, ActivityEventListener {
	SwitchStateRepository switchConfig;
	SwitchDetailContainer detailContainer;
	/**
	 * volatile makes a newly assigned array visible to other threads without locking; the shown
	 * code only replaces the array and never changes it in place.
	 */
	volatile int[] currentSwitchIds;
	private Bitmap background;
	private boolean needsRefresh;
	Handler handler;

	@SuppressWarnings("deprecation")
	public SwitcherLayout(Context context, int width, int height) {
		super(context, width, height);
		handler = new SwitchQueryHandler(this);
		initViews(context);
	}

	private void initViews(Context context) {
		loadBackground();
		BaseIcon icon = new BaseIcon(getContext());
		icon.width = DisplayUtil.itemWidth;
		icon.height = DisplayUtil.itemHeight;
		icon.setBackgroundResource(R.drawable.switch_bg);
		icon.setDrawableResource(R.drawable.switch_left_icon);
		icon.setOnClickListener(this);
		// onClick matches id 0xFF to open the editor; the strip gets 0x100.
		icon.setId(0xFF);
		addView(icon);
		switchConfig = new SwitchStateRepository(getContext());
		detailContainer = new SwitchDetailContainer(getContext());
		detailContainer.setId(0x100);
		addView(detailContainer);
		new SwitchQueryThread(this, "query_switch_thread").start();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		int w = 0;
		int h = 0;
		int startX = 0;

		int startY = 0;
		int ci = 0;
		int cc = this.getChildCount();
		// Children sit side by side from x = 0: the icon uses its own width and height fields and
		// the strip its measured size, while a child of any other type reuses the previous child's
		// size.
		while (ci < cc) {
			View c = this.getChildAt(ci);
			if (c instanceof BaseIcon) {
				w = ((BaseIcon) c).width;
				h = ((BaseIcon) c).height;
			} else if (c instanceof SwitchDetailContainer) {
				w = c.getMeasuredWidth();
				h = c.getMeasuredHeight();
			}
			c.layout(startX, startY, startX + w, startY + h);
			startX += w;
			ci++;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void loadBackground() {
		background = loadBitmap(R.drawable.switch_bg);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Scaled by the width factor on both axes and drawn before super, so the children paint
		// over it.
		canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
		canvas.drawBitmap(background, 0, 0, paint);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
			case 0xFF: {
				// Lets the next onShow reload the ids, which also covers an editor started without
				// a result.
				needsRefresh = true;
				Intent intent = new Intent(getContext(), EditActivity.class);
				intent.putExtra("gowidget_is_tablet", DeviceUtil.isTablet(getContext()));
				int[] switches = switchConfig.loadSwitches();
				intent.putExtra("switchIds", switches);
				intent.putExtra("widgetId", 1);
				intent.putExtra("from_super_widget_key", true);
				if (getContext() instanceof Activity) {
					((Activity) getContext()).startActivityForResult(intent,
							16);
				} else {
					getContext().startActivity(intent);
				}
			}
			break;
		}
	}

	public void onReceive(Context context, Intent intent) {
		
	}

	public void onShow() {
		if (detailContainer != null) {
			detailContainer.onShow();
		}

		if (needsRefresh) {
			needsRefresh = false;
			// The strip is rebuilt only when the stored ids differ from those shown, because
			// setSwitchIds recreates every tile.
			int[] switchIds = switchConfig.getSwitches();
			if (!CollectionUtil.arraysEqual(this.currentSwitchIds, switchIds)) {
				currentSwitchIds = switchIds;
				detailContainer.setSwitchIds(currentSwitchIds);
			}
		}
	}

	public void onResume() {
		if (detailContainer != null) {
			detailContainer.onResume();
		}
	}

	public void onPause() {
		if (detailContainer != null) {
			detailContainer.onPause();
		}
	}

	public void onStop() {
		release();
	}

	/**
	 * Stops the strip, which clears its handlers and unregisters its receiver, then releases the
	 * repository and drops the handler reference.
	 */
	public void release() {
		if (detailContainer != null) {
			detailContainer.onStop();
		}

		if (switchConfig != null) {
			switchConfig.release();
			switchConfig = null;
		}

		if (handler != null) {
			handler = null;
		}

	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// 16 matches the request code used to launch the editor and -1 is Activity.RESULT_OK; a
		// cancelled edit or a result without extras changes nothing.
		if (requestCode == 16 && resultCode == -1
				&& data != null && data.getExtras() != null) {
			int[] switchIds = data.getIntArrayExtra("switchIds");
			switchIds = SwitchIds.convert(switchIds);
			boolean switchIdsDiff = !CollectionUtil.arraysEqual(currentSwitchIds,
					SwitchIds.convert(switchIds));

			// Only a changed id list rebuilds the strip.
			if (switchIdsDiff) {
				currentSwitchIds = switchIds;
				if (detailContainer != null) {
					detailContainer.setSwitchIds(currentSwitchIds);
				}
			}

		}
	}
}
