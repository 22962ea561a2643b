/*
 * Plain mutable holder pairing an active flag with an integer status code.
 */
package com.sytadex.go.touchhelperex.golauncherex;

public class StatusHolder {

	public boolean active;
	public int status;

}
