/*
 * Placeholder handler whose methods do nothing but log an exception labelled "should not action",
 * so any call to it shows up in the log.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

public class EmptySwitchHandler implements SwitchHandler {

	@Override
	public void toggle() {
		LogUtil.logException("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public void broadcastState() {
		LogUtil.logException("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public void release() {
		LogUtil.logException("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public int getType() {
		LogUtil.logException("EmptySwitchHandler", new Exception("should not action"));
		// -1 matches none of the type codes returned by the handlers in this package.
		return -1;
	}
}
