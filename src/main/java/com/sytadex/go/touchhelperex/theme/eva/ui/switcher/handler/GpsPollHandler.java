/*
 * Runs if a toggle's delayed message isn't cancelled by a GPS change: broadcasts the state, then
 * opens location settings (state 0 becomes 1) or, in state 2, shows a tip. Any exception shows the
 * tip and sets state 2.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

class GpsPollHandler extends Handler {

	final GpsSwitchHandler owner;

	GpsPollHandler(GpsSwitchHandler owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.broadcastState();
		try
		{
			if(owner.switchState == 0)
			{
				owner.openLocationSettings();
				owner.switchState = 1;
			}else if(owner.switchState == 1)
			{
				owner.openLocationSettings();
			}else if(owner.switchState == 2)
			{
				owner.showGpsTips();
			}
		}catch(Exception e){
			e.printStackTrace();
			
			owner.showGpsTips();
			owner.switchState = 2;
		}
	}

}
