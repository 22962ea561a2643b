/*
 * Drives the shown play element: its reveal progress and which one shows, by id.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play;

public interface ElementController {

	public void setProgress(float progress);
	
	public void selectElement(int id);
}
