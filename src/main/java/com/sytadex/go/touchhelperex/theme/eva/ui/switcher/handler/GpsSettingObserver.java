/*
 * Watches the allowed location providers setting; a change cancels the pending fallback poll,
 * marks an unconfirmed switch (state 0) as able to toggle through the system widget (state 3), and
 * broadcasts.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 使用ContentObserver监测GPS的开启关闭状态
 * 
 */
class GpsSettingObserver extends ContentObserver {

	final GpsSwitchHandler owner;

	public GpsSettingObserver(GpsSwitchHandler owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.pollHandler.removeMessages(0);
		//设置已变化，说明可通过系统挂件切换
		if(owner.switchState == 0)
		{
			owner.switchState = 3;
		}
		owner.broadcastState();
	}
}
