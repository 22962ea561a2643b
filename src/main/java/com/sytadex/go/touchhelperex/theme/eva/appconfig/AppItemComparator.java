/*
 * Sorts selected items before unselected ones and, within each group, by label ignoring case; for
 * example, selected "b" comes before unselected "a".
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import java.util.Comparator;

/**
 * <br>类描述: 应用排序比较器(简单排序)
 */
public class AppItemComparator implements Comparator {
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppItem) lhs, (AppItem) rhs);
	}
	/**
	 * 将选中的排在前面,未选中的排在后面,两者各自按Label的名称排序(字母顺序)
	 */
	public int compareItems(AppItem app1, AppItem app2) {
		int result = 0;
		// 如果都选中或都未选中,按label顺序
		if(app1.selected == app2.selected) {
			result = app1.label.compareToIgnoreCase(app2.label);
		} else {
			if(app1.selected) {
				result = -1;
			} else if(app2.selected) {
				result = 1;
			}
		}
		return result;
	}
	
}
