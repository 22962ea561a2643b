/*
 * Orders AppItems by ascending index and treats a null on either side as equal;
 * loadAppItemsFromDatabase uses it to restore the saved order.
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import java.util.Comparator;

/**
 * <br>类描述:应用根据Index排序比较器
 */
public class AppIndexComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByIndex((AppItem) lhs, (AppItem) rhs);
	}
	/**
	 * 通过比较AppItem的index返回
	 */
	public int compareByIndex(AppItem app1, AppItem app2) {
		int result = 0;
		// 如果有一个为null,相同处理
		if(app1 != null && app2 != null) {
			if(app1.index > app2.index) {
				result = 1;
			} else if(app1.index < app2.index) {
				result = -1;
			}
		}
		return result;
	}

}
