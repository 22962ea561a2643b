/*
 * Receives the loaded, sorted app list on this handler's thread and switches the choice screen to
 * ready: confirm button enabled, list handed to the grid and shown, progress bar hidden. Only code
 * 1, the code DataLoadThread sends, is acted on.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;

import java.util.List;

class ChoiceHandler extends Handler {
	final ChoiceAPPsActivity activity;
	ChoiceHandler(ChoiceAPPsActivity activity ) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if(activity.confirmButton != null){
					//加载好之后启用确定按钮
					activity.confirmButton.setEnabled(true);
				}
				
				if(activity.gridView != null){
					// Set before setItems because setItems reports the new page count to the
					// listener, which would otherwise miss it.
					activity.gridView.setListener(activity);
					activity.gridView.setItems((List<AppItem>)msg.obj);
					activity.gridView.setVisibility(View.VISIBLE);
				}
				
				if(activity.loadingBar != null){
					activity.loadingBar.setVisibility(View.INVISIBLE);	
				}
				
				break;
			}
			default:
				break;
		}
	}
}
