package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.view.View;

/**
 * Lets a list ask for row types and delegate binding of each position.
 */
public interface ListItemCallback {

	int getItemViewType(int pos);	
	
	void onItemBind(View v, int pos, int layoutId);
}
