/*
 * Told of each selection change with the number, contact id and new total.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

public interface SelectionListener {
	
	/**
	 * 当选择项变化时，通知回调
	 * @param count 选择项变化后的总选择项个数
	 */
	public void onSelect (int selectType, String number, int contactId, int count);
}
