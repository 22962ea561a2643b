/*
 * Shows the 28 switch slots in rows of four, reading each slot's switch from SwitchOrderModel at
 * positions 1 to 28. A touch on a filled slot starts DragView with a copy of its icon. The drop
 * point comes back to onDrop, which finds the slot under it and asks the model to move the switch.
 * The Save button opens a confirm dialog whose listeners call prepareUpdate and startUpdate.
 * startUpdate stores the order unless asked only to finish, then returns it with the widget id.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchOrderModel;
import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;

/**
 * The reorder screen: the 28 slots, the display area (first two rows) above the drawer. A switch
 * is dragged from one slot to another; Save stores the order and returns it.
 */
public class DragActivity extends Activity implements View.OnTouchListener, DragView.DropListener {

	private static final int SLOTS = 28;
	private static final int COLUMNS = 4;

	ProgressDialog progressDialog;
	private SwitchOrderModel model;
	private MyFrame frame;
	private final ImageView[] slots = new ImageView[SLOTS];
	private int widgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The tablet flag from the caller wins; the device check is used only when the extra is
		// absent.
		boolean isTablet = intent.getBooleanExtra("gowidget_is_tablet", DeviceUtil.isTablet(this));
		widgetId = intent.getIntExtra("widgetId", 0);
		model = new SwitchOrderModel(this, isTablet);
		int[] switchIds = intent.getIntArrayExtra("switchIds");
		// A passed order is used only when it has exactly 28 entries; otherwise the model keeps
		// its own order.
		if (switchIds != null && switchIds.length == SLOTS) {
			model.setOrder(switchIds);
			model.updateFixedCount();
		}
		setContentView(R.layout.drag);
		frame = (MyFrame) findViewById(R.id.drag_frame);
		LinearLayout rows = (LinearLayout) findViewById(R.id.drag_slots);
		for (int i = 0; i < SLOTS; i++) {
			if (i % COLUMNS == 0) {
				LinearLayout row = new LinearLayout(this);
				// Slots 0 to 7, the first two rows, get one background and the drawer rows
				// another, marking the display area.
				row.setBackgroundColor(i < 8 ? 0xFF2E4057 : 0xFF1B263B);
				rows.addView(row, new LinearLayout.LayoutParams(-1, -2));
			}
			slots[i] = new ImageView(this);
			slots[i].setMinimumHeight(120);
			slots[i].setOnTouchListener(this);
			((LinearLayout) rows.getChildAt(i / COLUMNS)).addView(slots[i],
					new LinearLayout.LayoutParams(0, -2, 1));
		}
		findViewById(R.id.drag_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DragActivity.this)
						.setMessage(R.string.drag_save_confirm)
						.setPositiveButton(R.string.ok, new DragUpdateClickListener(DragActivity.this))
						.setNegativeButton(R.string.drag_discard, new DragFinishClickListener(DragActivity.this))
						.setOnCancelListener(new DragCancelListener(DragActivity.this))
						.show();
			}
		});
		showSlots();
	}

	private void showSlots() {
		for (int i = 0; i < SLOTS; i++) {
			// Model positions are 1-based, so slot i reads position i + 1.
			SwitchItem item = model.getSwitchItem(model.getValueAt(i + 1));
			// The battery has no state icons; it shows the battery outline.
			slots[i].setImageDrawable(item == null ? null : item.icons.length > 0 ? item.icons[0]
					: getResources().getDrawable(R.drawable.empty));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		for (int i = 0; i < SLOTS; i++) {
			Drawable icon = slots[i].getDrawable();
			if (slots[i] == v && icon != null) {
				int[] at = locate(v);
				// newDrawable gives the drag its own drawable, so moving its bounds does not move
				// the slot's icon. The point is made relative to the frame by adding the touch
				// offset inside the slot.
				frame.getDragView().startDrag(icon.getConstantState().newDrawable(), i + 1,
						at[0] + event.getX(), at[1] + event.getY(), this);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDrop(int from, float x, float y) {
		for (int i = 0; i < SLOTS; i++) {
			int[] at = locate(slots[i]);
			// Both the drop point and each slot's box are relative to the frame, so they compare
			// directly. A drop outside every slot does nothing.
			if (x >= at[0] && x < at[0] + slots[i].getWidth() && y >= at[1]
					&& y < at[1] + slots[i].getHeight()) {
				// The slots are redrawn only when the model reports that the move happened.
				if (model.moveItem(from, i + 1)) {
					showSlots();
				}
				return;
			}
		}
	}

	/** Position of a slot in the frame. */
	private int[] locate(View v) {
		int[] view = new int[2];
		int[] root = new int[2];
		v.getLocationInWindow(view);
		frame.getLocationInWindow(root);
		// Subtracting the window positions gives the view's offset inside the frame, the same
		// space as DragView's touch coordinates.
		return new int[] { view[0] - root[0], view[1] - root[1] };
	}

	void prepareUpdate() {
		// Disables the frame while the confirm result is applied.
		frame.setEnabled(false);
	}

	void startUpdate(boolean finishOnly) {
		// The order is cloned before it is stored and returned.
		int[] order = model.getOrder().clone();
		// With finishOnly set, the stored order is left unchanged, but the current order is still
		// returned.
		if (!finishOnly) {
			new SwitchStateRepository(this).updateSwitchIds(order);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		setResult(RESULT_OK, new Intent().putExtra("switchIds", order).putExtra("widgetId", widgetId));
		finish();
	}
}
