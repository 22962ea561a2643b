/*
 * Settings view whose switch_config button opens DragActivity with the stored switch ids; every
 * click then goes on to BaseSettingView.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;
import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.BaseSettingView;

public class SwitchSettingView extends BaseSettingView {
	private SwitchStateRepository config;

	public SwitchSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initConfig();
	}

	public SwitchSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initConfig();
	}

	private void initConfig() {
		config = new SwitchStateRepository(getContext());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_config: {
				// The extras carry the tablet flag, the current switch list from the repository
				// and fixed widget values.
				Intent intent = new Intent(getContext(), DragActivity.class);
				intent.putExtra("gowidget_is_tablet", DeviceUtil.isTablet(getContext()));
				int[] switches = config.loadSwitches();
				intent.putExtra("switchIds", switches);
				intent.putExtra("widgetId", 1);
				intent.putExtra("from_super_widget_key", true);
				// From an Activity context the result comes back under request code 16; from any
				// other context the activity starts without a result.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).startActivityForResult(intent,
							16);
				} else {
					getContext().startActivity(intent);
				}
			}
			break;
		}

		// Runs for every clicked view, switch_config included, after the case above.
		super.onClick(v);
	}
}
