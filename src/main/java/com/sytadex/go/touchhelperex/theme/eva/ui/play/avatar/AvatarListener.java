/*
 * Empty interface; AvatarContainer's constructor accepts an instance, but the interface declares
 * no methods.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

public interface AvatarListener {

}
