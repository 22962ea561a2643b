/*
 * Holds the display order of switch ids in 28 slots, where 0 marks an empty slot. Slots 0 to 7
 * form the body, whose first fixedCount entries are filled, and the slots after them form the
 * drawer. moveItem shifts entries inside or between the two regions and adjusts fixedCount to
 * match. updateFixedCount recounts the body after setOrder replaces the array.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchIds;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchItem;

public class SwitchOrderModel {

	private SwitchIds table;
	private int[] order; // start from 1
	private int fixedCount = 6;

	public SwitchOrderModel(Context context, boolean isUbuntuTheme) {
		table = new SwitchIds(context, isUbuntuTheme);
		order = new int[28];
		int length = SwitchIds.ids.length;
		for (int i = 0; i < length; i++) {
			order[i] = SwitchIds.ids[i];
		}
		// Moves the ids at slots 6 and 7 to just after the copied list and empties those two
		// slots, leaving six body items to match fixedCount. SwitchIds.ids must hold between 8 and
		// 26 entries.
		order[length] = order[6];
		order[length + 1] = order[7];
		order[6] = 0;
		order[7] = 0;
	}

	public int getValueAt(int u_position) {
		int length = order.length;
		// Positions are 1-based, and -1 marks a position out of range.
		if (u_position < 1 || u_position > length) {
			return -1;
		} else {
			return order[u_position - 1];
		}
	}

	public SwitchItem getSwitchItem(int id) {
		return table.getItem(id);
	}

	public void setOrder(int[] theOrder) {
		int length = order.length;
		// Copies exactly 28 entries, so theOrder must have at least that many. getOrder returns
		// this same live array.
		for (int i = 0; i < length; i++) {
			order[i] = theOrder[i];
		}
	}

	public int[] getOrder() {
		return order;
	}

	/**
	 * @return start from 1. 0 if the id is not in the order.
	 */
	public int indexOf(int id) {
		int result = 0;
		int length = order.length;
		for (int i = 0; i < length; i++) {
			if (id == order[i]) {
				result = i + 1;
				break;
			}
		}
		return result;
	}

	public int updateFixedCount() {
		int count = 0, visibleLen = 8;
		for (int i = 0; i < visibleLen; i++) {
			if (order[i] > 0) {
				count++;
			}
		}
		// A count of 0 leaves the previous fixedCount in place.
		if (count > 0 && count < visibleLen + 1) {
			fixedCount = count;
		}
		return fixedCount;
	}

	/**
	 * Moves an item; returns false if the move is not allowed.
	 * 
	 * @param u_from
	 *            start from 1. [1, length].
	 * @param u_to
	 *            start from 1. [1, length].
	 */
	public boolean moveItem(int u_from, int u_to) {
		int from = u_from - 1, to = u_to - 1;
		int length = order.length;
		boolean result = false;
		// Equal or out-of-range positions return false, as does a drawer-to-body move while the
		// body already holds 8.
		if (from >= 0 && to >= 0 && from < length && to < length && from != to) {
			if (from >= 8 && to < 8) { // draw to body
				if (fixedCount != 8) {
					int v = order[from];
					order[from] = 0;
					// With fixedCount 6, moving index 9 to index 2 shifts body indices 2..5 to
					// 3..6, puts the item at 2, closes the gap in the drawer and raises fixedCount
					// to 7. A target past the filled part appends the item at fixedCount instead.
					for (int i = fixedCount; i > to; i--) {
						order[i] = order[i - 1];
					}
					if (to < fixedCount) {
						order[to] = v;
					} else {
						order[fixedCount] = v;
					}
					for (int i = from, len = order.length - 1; i < len; i++) {
						order[i] = order[i + 1];
					}
					fixedCount++;
					result = true;
				}
			} else if (to >= 8 && from < 8) { // body to draw
				int v = order[from];
				order[from] = 0;
				for (int i = length - 1; i > to; i--) {
					order[i] = order[i - 1];
				}
				for (int i = from; i < fixedCount - 1; i++) {
					order[i] = order[i + 1];
				}
				order[fixedCount - 1] = 0;
				// The drop index is capped at 26 - fixedCount, using the count before the
				// decrement. With fixedCount 6, a drop beyond index 20 lands at 20.
				int newRow = 26 - fixedCount;
				if (to <= newRow) {
					order[to] = v;
				} else {
					order[newRow] = v;
				}
				fixedCount--;
				result = true;
			} else if (from < 8 && to < 8) {
				if (from < to) {
					int fromValue = order[from];
					order[from] = 0;
					for (int i = from; i < to; i++) {
						order[i] = order[i + 1];
					}
					// Dropping past the last filled body slot lands on that slot. With fixedCount
					// 5, moving index 1 to index 7 places the item at 4.
					if (to < fixedCount) {
						order[to] = fromValue;
					} else {
						order[fixedCount - 1] = fromValue;
					}
				} else if (from > to) {
					int fromValue = order[from];
					order[from] = 0;
					for (int i = from; i > to; i--) {
						order[i] = order[i - 1];
					}
					order[to] = fromValue;
				}
				result = true;
			} else {
				// Drawer moves use the same kind of cap. The end index is 26 - fixedCount - 1, so
				// with fixedCount 6 the item lands no later than index 19.
				int visibleLen = 26 - fixedCount;
				if (from >= 8 && to >= 8) {
					if (from < to) {
						int fromValue = order[from];
						order[from] = 0;
						for (int i = from; i < to; i++) {
							order[i] = order[i + 1];
						}
						if (to < visibleLen) {
							order[to] = fromValue;
						} else {
							order[visibleLen - 1] = fromValue;
						}
					} else if (from > to) {
						int fromValue = order[from];
						order[from] = 0;
						for (int i = from; i > to; i--) {
							order[i] = order[i - 1];
						}
						order[to] = fromValue;
					}
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}
}
