/*
 * Callback taking an action flag and two untyped parameters for one event.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play;

public interface EventListener {

	public void onEvent(boolean action, Object param1, Object param2);

}
