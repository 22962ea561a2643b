/*
 * Receives the contact list once DataLoadHandler handles a finished query.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import java.util.ArrayList;

public interface DataLoadListener {
	public void onDataLoaded (ArrayList data);
}
