package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.view.View;

/**
 * Lets a pinned-header list ask for the header state at a position and delegate binding it.
 */
public interface ListItemCallback {

	int getPinnedHeaderState(int pos);	
	
	void onItemBind(View v, int pos, int layoutId);
}
