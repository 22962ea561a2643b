/*
 * Background loop that posts what 4 to the activity's handler every 1500 ms, driving automatic
 * page advances. It stops once the activity's finished flag is set or the thread is interrupted.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.os.Message;

class ViewPagePollRunnable implements Runnable {
	
	final ViewPageActivity activity;
	
	ViewPagePollRunnable(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!this.activity.finished) {
			if (Thread.currentThread().isInterrupted())
				break;
			try {
				Message msg = new Message();
				msg.what = 4;
				this.activity.handler.sendMessage(msg);
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// Restores the interrupt status that sleep cleared before leaving the loop.
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

}
