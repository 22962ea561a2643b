/*
 * A Runnable that scrolls EditActivity's scrollView back to the top when posted.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

/**
 * Shows the top of the page on a later open.
 */
class ScrollPositionTask implements Runnable {

	final EditActivity activity;

	ScrollPositionTask(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
