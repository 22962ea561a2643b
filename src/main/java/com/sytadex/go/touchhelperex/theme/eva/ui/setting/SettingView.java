/*
 * Extends SwitchSettingView with public width and height and one CellSettingItem cell of the same
 * size. The cell has the id switch_config and the switch-config icon. Its clicks go to this view's
 * inherited OnClickListener, which tells cells apart by id.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.setting;

import android.content.Context;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchSettingView;
import com.sytadex.go.touchhelperex.theme.eva.utils.BitmapUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.CellSettingItem;

/**
 * The setting panel shown in honeycomb mode: its cell opens the switch reorder screen.
 */
public class SettingView extends SwitchSettingView {

	public int width;
	public int height;

	public SettingView(Context context, int width, int height) {
		super(context, null);
		this.width = width;
		this.height = height;
		CellSettingItem switchConfig = new CellSettingItem(context);
		switchConfig.setId(R.id.switch_config);
		switchConfig.width = width;
		switchConfig.height = height;
		switchConfig.setIcon(BitmapUtil.loadBitmap(R.drawable.setting_switch_config, getResources()));
		switchConfig.setOnClickListener(this);
		addView(switchConfig);
	}
}
