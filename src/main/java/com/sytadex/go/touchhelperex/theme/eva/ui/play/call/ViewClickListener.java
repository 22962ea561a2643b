/*
 * Single-method click callback that receives the clicked view.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.view.View;

public interface ViewClickListener {
	void onClick(View v);
}
