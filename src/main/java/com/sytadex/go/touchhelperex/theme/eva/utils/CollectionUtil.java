/*
 * Equality checks for int arrays and lists, where null on either side always counts as unequal.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import java.util.Iterator;
import java.util.List;

public class CollectionUtil {

	public static boolean arraysEqual(int[] b1, int[] b2) {
		if (b1 == null || b2 == null || b1.length != b2.length)
			return false;
		for (int i = 0, count = b1.length; i < count; i++) {
			if (b1[i] != b2[i])
				return false;
		}
		return true;
	}

	public static boolean listsEqual(List b1, List b2) {
		if (b1 == null || b2 == null || b1.size() != b2.size())
			return false;

		for (Iterator iter = b1.iterator(); iter.hasNext();) {
			// Membership is tested one way only with equal sizes, so [a, a, b] equals [a, b, b];
			// each element is cast to String.
			if (!b2.contains((String) iter.next()))
				return false;
		}
		return true;
	}
}
