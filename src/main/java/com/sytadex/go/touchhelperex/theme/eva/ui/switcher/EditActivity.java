/*
 * Shows a grid of up to 28 switch cells and four volume sliders. Tapping a cell toggles its
 * switch, and the OK text hands the current order to DragActivity. onCreate reads the tablet flag,
 * widget id and requested order from the intent extras, binds the views, then registers a
 * receiver. onReceive turns each state broadcast into a redraw of the matching cell through
 * updateSwitch. SwitchOrderModel holds the order and maps a cell's view id to a switch id and
 * back, so cell ids must be assigned in bindViews before clicks or broadcasts are handled. A
 * per-widget preference decides whether the enter animation runs or a scroll task is posted
 * instead.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LockScreenActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchOrderModel;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandlerFactory;

public class EditActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, ActivityEventListener {
	/**
	 * Key for the per-widget animation flag and passed on to DragActivity; it stays 0 when the
	 * intent carries no extras.
	 */
	private int widgetId;
	AudioManager audioManager;
	private boolean isTablet = false;
	/**
	 * Seven rows of four cells; sizes batteryViews, switchLabels and both id arrays.
	 */
	private final int switchCount = 28;

	/**
	 * Cells of each grid row, four per row; row N's cells get view ids 4*(N-1)+1 to 4*N in
	 * bindViews.
	 */
	private RelativeLayout[] row1Cells = new RelativeLayout[4];
	private RelativeLayout[] row2Cells = new RelativeLayout[4];
	private RelativeLayout[] row3Cells = new RelativeLayout[4];
	private RelativeLayout[] row4Cells = new RelativeLayout[4];
	private RelativeLayout[] row5Cells = new RelativeLayout[4];
	private RelativeLayout[] row6Cells = new RelativeLayout[4];
	private RelativeLayout[] row7Cells = new RelativeLayout[4];
	/**
	 * Icon view of each cell, indexed by grid position 0..27; it is child 0 of the cell.
	 */
	private BatteryView[] batteryViews = new BatteryView[switchCount];
	/**
	 * Label of each cell by grid position; it is child 1 of the cell.
	 */
	private TextView[] switchLabels = new TextView[switchCount];

	private SeekBar ringSlider, mediaSlider, alarmSlider, systemSlider;

	View linearContainer;
	TextView warmText;
	private TextView okButtonText;

	private IntentFilter receiverFilter;
	private SwitchReceiver stateReceiver;

	private CheckBox insteadCheck;
	private LinearLayout notifyVolumeRect;

	private VolumeSeekListener volumeListener;

	/**
	 * View ids given to the cells, 1..28 once initSwitchIds has run.
	 */
	private int[] switchIds = new int[switchCount];
	/**
	 * Switch order handed to switchManager; it is replaced by the "switchIds" extra whenever the
	 * intent has extras, otherwise it stays all zeros.
	 */
	private int[] requestedSwitchIds = new int[switchCount];
	/**
	 * Holds the current switch order and the switch items; created in setupReceiver.
	 */
	private SwitchOrderModel switchManager;
	/**
	 * True the first time this widget's editor opens; read from the WidegtAnimation preferences
	 * under the widget id.
	 */
	private boolean animationPending = false;
	ScrollView scrollView;
	/**
	 * One touch listener shared by all four volume sliders.
	 */
	private View.OnTouchListener touchListener = new ItemTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isTablet = bundle.getBoolean("gowidget_is_tablet", false);
		}
		// The dialog theme is set before super.onCreate so the window is built with it.
		if (isTablet) {
			super.setTheme(R.style.SwitchWidgetDialog);
		}
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (bundle != null) {
			widgetId = bundle.getInt("widgetId");
		}
		final SharedPreferences sp = getSharedPreferences("WidegtAnimation",
				Context.MODE_PRIVATE);
		// Defaults to true, so a widget id with no stored value gets the enter animation.
		animationPending = sp
				.getBoolean(Integer.toString(widgetId), true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setContentView(R.layout.edit);

		// bindViews needs the layout set and audioManager filled in, because it reads every
		// stream's volume into the sliders.
		bindViews();
		// setupReceiver creates switchManager, so it has to run before setOrder below.
		setupReceiver();

		if (bundle != null) {
			requestedSwitchIds = bundle.getIntArray("switchIds");
		}
		switchManager.setOrder(requestedSwitchIds);

		// Rows needed are the ceiling of the non-fixed switch count over 4; for example 18
		// non-fixed switches give 18 / 4 = 4 remainder 2, so 5 rows.
		int fixed = switchManager.updateFixedCount();
		int count = SwitchIds.ids.length - fixed;
		int line = 0;
		if (count % 4 != 0) {
			line = count / 4 + 1;
		} else {
			line = count / 4;
		}

		// Four rows show line6 and hide line7; five rows show both with their separators; any
		// other count leaves these rows as the layout declared them.
		if (line == 4) {
			findViewById(R.id.line6).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
			findViewById(R.id.line7).setVisibility(View.GONE);
			findViewById(R.id.lineh8).setVisibility(View.GONE);
		} else if (line == 5) {
			findViewById(R.id.line6).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
			findViewById(R.id.line7).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh8).setVisibility(View.VISIBLE);
		}
		if (!animationPending) {
			// Posting defers the scroll task until the ScrollView has been laid out.
			scrollView.post(new ScrollPositionTask(this));
		}

		if (animationPending) {
			// Without the animation flag, no enter animation is scheduled; with it, the animation
			// starts 250 ms after creation.
			linearContainer.postDelayed(new EnterAnimationTask(this), 250);
		}

		if (animationPending) {
			// Clears the flag so later openings of this widget skip the animation; commit writes
			// it synchronously.
			sp.edit().putBoolean(Integer.toString(widgetId), false).commit();
		}
		// Phones are locked to portrait, while tablets shown with the dialog theme keep free
		// orientation.
		if (!isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Fills switchIds with 1..28; these become the cell view ids that switchManager.getValueAt
	 * later maps to switch ids.
	 */
	private void initSwitchIds() {
		final int len = switchIds.length;
		for (int i = 0; i < len; i++) {
			switchIds[i] = i + 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in setupReceiver.
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Binds the seven row layouts, gives each cell its view id and click listeners, and collects
	 * each cell's icon and label by position. It then sets up the sliders, the notification
	 * checkbox and the OK text. Each row layout must hold four RelativeLayout children, each with
	 * an icon at child 0 and a TextView at child 1, or the casts fail.
	 */
	private void bindViews() {
		linearContainer = findViewById(R.id.linear);
		initSwitchIds();
		int len = row1Cells.length;
		LinearLayout group = (LinearLayout) findViewById(R.id.line1);
		for (int i = 0; i < len; i++) {
			row1Cells[i] = (RelativeLayout) group.getChildAt(i);
			// Cells get consecutive ids: row 1 gets 1..4, row 2 gets 5..8 through i + 4, and so on
			// up to 25..28 in row 7.
			row1Cells[i].setId(switchIds[i]);
			row1Cells[i].setOnClickListener(this);
			row1Cells[i].setOnLongClickListener(this);
		}

		group = (LinearLayout) findViewById(R.id.line2);
		len = row2Cells.length;
		for (int i = 0; i < len; i++) {
			row2Cells[i] = (RelativeLayout) group.getChildAt(i);
			row2Cells[i].setId(switchIds[i + 4]);
			row2Cells[i].setOnClickListener(this);
			row2Cells[i].setOnLongClickListener(this);
		}

		group = (LinearLayout) findViewById(R.id.line3);
		len = row3Cells.length;
		for (int i = 0; i < len; i++) {
			row3Cells[i] = (RelativeLayout) group.getChildAt(i);
			row3Cells[i].setId(switchIds[i + 8]);
			row3Cells[i].setOnClickListener(this);
			row3Cells[i].setOnLongClickListener(this);
		}

		group = (LinearLayout) findViewById(R.id.line4);
		len = row4Cells.length;
		for (int i = 0; i < len; i++) {
			row4Cells[i] = (RelativeLayout) group.getChildAt(i);
			row4Cells[i].setId(switchIds[i + 12]);
			row4Cells[i].setOnClickListener(this);
			row4Cells[i].setOnLongClickListener(this);
		}
		group = (LinearLayout) findViewById(R.id.line5);
		len = row5Cells.length;
		for (int i = 0; i < len; i++) {
			row5Cells[i] = (RelativeLayout) group.getChildAt(i);
			row5Cells[i].setId(switchIds[i + 16]);
			row5Cells[i].setOnClickListener(this);
			row5Cells[i].setOnLongClickListener(this);
		}
		group = (LinearLayout) findViewById(R.id.line6);
		len = row6Cells.length;
		for (int i = 0; i < len; i++) {
			row6Cells[i] = (RelativeLayout) group.getChildAt(i);
			row6Cells[i].setId(switchIds[i + 20]);
			row6Cells[i].setOnClickListener(this);
			row6Cells[i].setOnLongClickListener(this);
		}
		group = (LinearLayout) findViewById(R.id.line7);
		len = row7Cells.length;
		for (int i = 0; i < len; i++) {
			row7Cells[i] = (RelativeLayout) group.getChildAt(i);
			row7Cells[i].setId(switchIds[i + 24]);
			row7Cells[i].setOnClickListener(this);
			row7Cells[i].setOnLongClickListener(this);
		}

		// batteryViews
		batteryViews[0] = (BatteryView) row1Cells[0].getChildAt(0);
		batteryViews[1] = (BatteryView) row1Cells[1].getChildAt(0);
		batteryViews[2] = (BatteryView) row1Cells[2].getChildAt(0);
		batteryViews[3] = (BatteryView) row1Cells[3].getChildAt(0);

		batteryViews[4] = (BatteryView) row2Cells[0].getChildAt(0);
		batteryViews[5] = (BatteryView) row2Cells[1].getChildAt(0);
		batteryViews[6] = (BatteryView) row2Cells[2].getChildAt(0);
		batteryViews[7] = (BatteryView) row2Cells[3].getChildAt(0);

		batteryViews[8] = (BatteryView) row3Cells[0].getChildAt(0);
		batteryViews[9] = (BatteryView) row3Cells[1].getChildAt(0);
		batteryViews[10] = (BatteryView) row3Cells[2].getChildAt(0);
		batteryViews[11] = (BatteryView) row3Cells[3].getChildAt(0);

		batteryViews[12] = (BatteryView) row4Cells[0].getChildAt(0);
		batteryViews[13] = (BatteryView) row4Cells[1].getChildAt(0);
		batteryViews[14] = (BatteryView) row4Cells[2].getChildAt(0);
		batteryViews[15] = (BatteryView) row4Cells[3].getChildAt(0);

		batteryViews[16] = (BatteryView) row5Cells[0].getChildAt(0);
		batteryViews[17] = (BatteryView) row5Cells[1].getChildAt(0);
		batteryViews[18] = (BatteryView) row5Cells[2].getChildAt(0);
		batteryViews[19] = (BatteryView) row5Cells[3].getChildAt(0);

		batteryViews[16] = (BatteryView) row5Cells[0].getChildAt(0);
		batteryViews[17] = (BatteryView) row5Cells[1].getChildAt(0);
		batteryViews[18] = (BatteryView) row5Cells[2].getChildAt(0);
		batteryViews[19] = (BatteryView) row5Cells[3].getChildAt(0);

		batteryViews[20] = (BatteryView) row6Cells[0].getChildAt(0);
		batteryViews[21] = (BatteryView) row6Cells[1].getChildAt(0);
		batteryViews[22] = (BatteryView) row6Cells[2].getChildAt(0);
		batteryViews[23] = (BatteryView) row6Cells[3].getChildAt(0);

		batteryViews[24] = (BatteryView) row7Cells[0].getChildAt(0);
		batteryViews[25] = (BatteryView) row7Cells[1].getChildAt(0);
		batteryViews[26] = (BatteryView) row7Cells[2].getChildAt(0);
		batteryViews[27] = (BatteryView) row7Cells[3].getChildAt(0);

		// action label
		switchLabels[0] = (TextView) row1Cells[0].getChildAt(1);
		switchLabels[1] = (TextView) row1Cells[1].getChildAt(1);
		switchLabels[2] = (TextView) row1Cells[2].getChildAt(1);
		switchLabels[3] = (TextView) row1Cells[3].getChildAt(1);

		switchLabels[4] = (TextView) row2Cells[0].getChildAt(1);
		switchLabels[5] = (TextView) row2Cells[1].getChildAt(1);
		switchLabels[6] = (TextView) row2Cells[2].getChildAt(1);
		switchLabels[7] = (TextView) row2Cells[3].getChildAt(1);

		switchLabels[8] = (TextView) row3Cells[0].getChildAt(1);
		switchLabels[9] = (TextView) row3Cells[1].getChildAt(1);
		switchLabels[10] = (TextView) row3Cells[2].getChildAt(1);
		switchLabels[11] = (TextView) row3Cells[3].getChildAt(1);

		switchLabels[12] = (TextView) row4Cells[0].getChildAt(1);
		switchLabels[13] = (TextView) row4Cells[1].getChildAt(1);
		switchLabels[14] = (TextView) row4Cells[2].getChildAt(1);
		switchLabels[15] = (TextView) row4Cells[3].getChildAt(1);

		switchLabels[16] = (TextView) row5Cells[0].getChildAt(1);
		switchLabels[17] = (TextView) row5Cells[1].getChildAt(1);
		switchLabels[18] = (TextView) row5Cells[2].getChildAt(1);
		switchLabels[19] = (TextView) row5Cells[3].getChildAt(1);

		switchLabels[20] = (TextView) row6Cells[0].getChildAt(1);
		switchLabels[21] = (TextView) row6Cells[1].getChildAt(1);
		switchLabels[22] = (TextView) row6Cells[2].getChildAt(1);
		switchLabels[23] = (TextView) row6Cells[3].getChildAt(1);

		switchLabels[24] = (TextView) row7Cells[0].getChildAt(1);
		switchLabels[25] = (TextView) row7Cells[1].getChildAt(1);
		switchLabels[26] = (TextView) row7Cells[2].getChildAt(1);
		switchLabels[27] = (TextView) row7Cells[3].getChildAt(1);

		ringSlider = (SeekBar) findViewById(R.id.slider1);
		Drawable sliderButton = getResources().getDrawable(R.drawable.seek_bar_button);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The thumb offset is half the thumb's intrinsic width scaled by density / 1.5; for
		// example, a 30 px thumb at density 1.5 gives 30 * 1.5 / 1.5 / 2 = 15. The same amount
		// pads both ends of every slider.
		int offset = (int) (sliderButton.getIntrinsicWidth()* dm.density / 1.5 / 2);
		ringSlider.setThumbOffset(offset);
		ringSlider.setPadding(offset, 0, offset, 0);

		mediaSlider = (SeekBar) findViewById(R.id.slider2);
		mediaSlider.setThumbOffset(offset);
		mediaSlider.setPadding(offset, 0, offset, 0);

		alarmSlider = (SeekBar) findViewById(R.id.slider3);
		alarmSlider.setThumbOffset(offset);
		alarmSlider.setPadding(offset, 0, offset, 0);

		systemSlider = (SeekBar) findViewById(R.id.slider4);
		systemSlider.setThumbOffset(offset);
		systemSlider.setPadding(offset, 0, offset, 0);

		// One listener serves all four sliders.
		volumeListener = new VolumeSeekListener(this);
		ringSlider.setOnSeekBarChangeListener(volumeListener);
		mediaSlider.setOnSeekBarChangeListener(volumeListener);
		alarmSlider.setOnSeekBarChangeListener(volumeListener);
		systemSlider.setOnSeekBarChangeListener(volumeListener);
		ringSlider.setOnTouchListener(touchListener);
		mediaSlider.setOnTouchListener(touchListener);
		alarmSlider.setOnTouchListener(touchListener);
		systemSlider.setOnTouchListener(touchListener);

		insteadCheck = (CheckBox) findViewById(R.id.instead_check);
		insteadCheck.setOnCheckedChangeListener(this);
		notifyVolumeRect = (LinearLayout) findViewById(R.id.notifyVolumeRect);
		// When ring volume also drives notifications, the box starts checked and the separate
		// notification volume row is hidden.
		if (isRingUsedForNotifications() == true) {
			insteadCheck.setChecked(true);
			notifyVolumeRect.setVisibility(View.GONE);
		}

		// The Min and Max values
		double cTemp = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int MaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringSlider.setMax(MaxVolume);
		// The max equals the stream's own maximum, so after scaling the progress is the stream's
		// current volume, apart from rounding down by the int cast.
		cTemp = (cTemp / MaxVolume) * ringSlider.getMax();
		ringSlider.setProgress((int) cTemp);

		cTemp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mediaSlider.setMax(MaxVolume);
		cTemp = (cTemp / MaxVolume) * mediaSlider.getMax();
		mediaSlider.setProgress((int) cTemp);

		cTemp = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		alarmSlider.setMax(MaxVolume);
		cTemp = (cTemp / MaxVolume) * alarmSlider.getMax();
		alarmSlider.setProgress((int) cTemp);

		cTemp = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		systemSlider.setMax(MaxVolume);
		cTemp = (cTemp / MaxVolume) * systemSlider.getMax();
		systemSlider.setProgress((int) cTemp);

		warmText = (TextView) findViewById(R.id.warm);

		okButtonText = (TextView) findViewById(R.id.okText);
		okButtonText.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

	}

	/**
	 * Creates switchManager and registers stateReceiver for every action in SwitchNames.ACTIONS
	 * plus ringer-mode changes. It then asks each switch handler to broadcast its state so the
	 * grid can be filled in.
	 */
	private void setupReceiver() {
		switchManager = new SwitchOrderModel(this, isTablet);
		receiverFilter = new IntentFilter();
		int len = SwitchNames.ACTIONS.length;
		for (int i = 0; i < len; i++) {
			String action = SwitchNames.ACTIONS[i];
			receiverFilter.addAction(action);
		}
		// Lets onReceive resync the ring slider when the ringer mode changes.
		receiverFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		stateReceiver = new SwitchReceiver(this);
		registerReceiver(stateReceiver, receiverFilter);
		initSwitchControllers();
	}

	/**
	 * The OK text passes the current order, widget id and tablet flag to DragActivity and closes
	 * this screen; any other view is a grid cell.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		int switchId;
		switch (id) {
		case R.id.okText:
			Intent next = new Intent(this, DragActivity.class);
			next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			next.putExtra("switchIds", switchManager.getOrder());
			next.putExtra("widgetId", widgetId);
			next.putExtra("gowidget_is_tablet", isTablet);
			startActivity(next);
			finish();
			break;
		default:
			// Cell view ids are grid positions 1..28 from bindViews; getValueAt turns a position
			// into the switch id placed there.
			switchId = switchManager.getValueAt(v.getId());
			// 9 is the lock screen switch
			if (switchId == 9) {
				Intent intent = new Intent(this, LockScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				if (Build.VERSION.SDK_INT > 7) {
					finish();
				}
			} else {
				// Dims the tapped icon to alpha 85 of 255 until updateSwitch redraws it at 255;
				// switch 19 is not dimmed on API levels above 7.
				if (v.getId() != R.id.okText
						&& !(Build.VERSION.SDK_INT > 7 && switchId == 19)) {
					ViewGroup g = (ViewGroup) v;
					ImageView img = (ImageView) g.getChildAt(0);
					Drawable drawable = img.getDrawable();
					if (drawable != null) {
						drawable.setAlpha(85);
						img.setImageDrawable(drawable);
					}
				}

				SwitchHandlerFactory factory = SwitchHandlerFactory
						.getInstance();
				// The handler for this switch id is built with the application context; the cell
				// shows the new state only when a matching broadcast reaches onReceive.
				factory.getHandler(getApplicationContext(), switchId).toggle();
			}
			break;
		}
	}

	/**
	 * Picks icons[value] from the switch's SwitchItem, restores full alpha, and draws it with the
	 * label in the cell holding that switch. A value at or past the icon count leaves the cell
	 * unchanged. indexOf is 1-based, so position 1 maps to batteryViews[0], and positions outside
	 * 1..28 are ignored.
	 */
	private void updateSwitch(int switchId, int value) {
		Drawable drawable = null;
		int resId = switchManager.getSwitchItem(switchId).labelResId;
		SwitchItem item = switchManager.getSwitchItem(switchId);
		if (item != null && value < item.icons.length) {
			drawable = item.icons[value];
		}
		if (null != drawable) {
			drawable.setAlpha(255);

			int pos = switchManager.indexOf(switchId) - 1;
			if (pos > -1 && pos < batteryViews.length) {
				if (batteryViews[pos].getVisibility() != View.VISIBLE) {
					batteryViews[pos].setVisibility(View.VISIBLE);
				}
				batteryViews[pos].setImageDrawable(drawable);
				switchLabels[pos].setText(resId);
				batteryViews[pos].invalidate();
			}
		}
	}

	/**
	 * Any ringer mode other than silent or vibrate counts as audible.
	 */
	public boolean isRingerAudible() {
		int ringerMode = audioManager.getRingerMode();
		return ringerMode != AudioManager.RINGER_MODE_SILENT
				&& ringerMode != AudioManager.RINGER_MODE_VIBRATE;
	}

	/**
	 * True if vibrate is ON for notifications, or failing that for the ringer; every other setting
	 * counts as off.
	 */
	final boolean isVibrateEnabled() {
		int vibrateMode = audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
		if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
			return true;
		} else {
			vibrateMode = audioManager
					.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Reads the system setting notifications_use_ring_volume; a missing value counts as 1, meaning
	 * notifications follow ring volume.
	 */
	private boolean isRingUsedForNotifications() {
		return Settings.System.getInt(getContentResolver(),
				"notifications_use_ring_volume", 1) == 1;
	}

	/**
	 * Stores 1 to link notification volume to ring volume, 0 to unlink it.
	 */
	private void setRingUsedForNotifications(boolean enable) {
		if (enable) {
			Settings.System.putInt(getContentResolver(),
					"notifications_use_ring_volume", 1);
		} else {
			Settings.System.putInt(getContentResolver(),
					"notifications_use_ring_volume", 0);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (!audioManager.isMusicActive()) {
				int cTemp = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				ringSlider.setProgress(cTemp - 1);
			} else {
				int cTemp = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				mediaSlider.setProgress(cTemp - 1);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (!audioManager.isMusicActive()) {
				int cTemp = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					ringSlider.setProgress(cTemp + 1);
				}
			} else {
				int cTemp = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				mediaSlider.setProgress(cTemp + 1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the handler of every id in SwitchIds.ids to broadcast its current state, so that the
	 * grid cells can be filled in.
	 */
	private void initSwitchControllers() {
		int[] dataInit = SwitchIds.ids;
		SwitchHandlerFactory factory = SwitchHandlerFactory.getInstance();
		for (int id : dataInit) {
			factory.getHandler(getApplicationContext(), id).broadcastState();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			notifyVolumeRect.setVisibility(View.GONE);
			setRingUsedForNotifications(true);
		} else {
			double cTemp = audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			int MaxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			systemSlider.setMax(MaxVolume);
			cTemp = (cTemp / MaxVolume) * systemSlider.getMax();
			systemSlider.setProgress((int) cTemp);
			notifyVolumeRect.setVisibility(View.VISIBLE);
			setRingUsedForNotifications(false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("touch_helper_theme_eva_switch_airplane_change")) {
			updateSwitch(19, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_theme_eva_switch_wifi_change")) {
			updateSwitch(21, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_auto_rotate_change")) {
			updateSwitch(18, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_auto_sync_change")) {
			updateSwitch(17, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_brightness_change")) {
			updateSwitch(14, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_theme_eva_switch_blue_tooth_change")) {
			updateSwitch(15, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_gprs_change")) {
			updateSwitch(20, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_gps_change")) {
			updateSwitch(11, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_ringer_change")) {
			updateSwitch(5, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_vibrate_change")) {
			updateSwitch(6, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_lock_screen_change")) {
			updateSwitch(9, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_timeout_change")) {
			updateSwitch(2, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_sd_mount_change")) {
			updateSwitch(4, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_sd_volume_mount_change")) {
			updateSwitch(3, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_wifi_ap_change")) {
			updateSwitch(1, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_haptic_feedback_change")) {
			updateSwitch(10, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_flash_light_change")) {
			updateSwitch(13, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_reboot_change")) {
			updateSwitch(7, intent.getIntExtra("STATUS", 0));
		} else if (action.equals("touch_helper_theme_eva_switch_battery_change")) {
			// The battery broadcast draws into switch 16's cell. The level extra defaults to 0 and
			// the status extra to -1, and the empty background is chosen by the tablet flag.
			int value = intent.getIntExtra("battery_Level", 0);
			int pos = switchManager.indexOf(16) - 1;
			if (pos >= 0 && pos < batteryViews.length) {
				if (batteryViews[pos].getVisibility() != View.VISIBLE) {
					batteryViews[pos].setVisibility(View.VISIBLE);
				}
				int status = intent.getIntExtra("status", -1);
				batteryViews[pos].setStatus(status);
				batteryViews[pos].setLevel(value);

				if (isTablet) {
					batteryViews[pos].setBackgroundResource(R.drawable.empty_hd);
				} else {
					batteryViews[pos].setBackgroundResource(R.drawable.empty);
				}

				batteryViews[pos].invalidate();
				int resId = switchManager.getSwitchItem(16).labelResId;
				switchLabels[pos].setText(resId);
			}
		} else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			// The ring slider resyncs only when the mode becomes normal; in silent or vibrate mode
			// it keeps its last position.
			int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
			int cTemp = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			if (mode == AudioManager.RINGER_MODE_NORMAL) {
				ringSlider.setProgress(cTemp);
			}
		}
	}

}
