/*
 * A container that lines up its visible children from left to right, each as wide as its own width
 * field and as tall as the container, and logs clicks on the item with id 1025.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fundamental component of setting 
 *
 */
public class BaseSettingView extends ViewGroup implements View.OnClickListener {
	
	public BaseSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cl, ct, cr, cb;
		cl = cr = 0;
		ct = 0;
		cb = b - t;
		
		CellSettingItem child;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			// Every child is cast to CellSettingItem, so a child of any other type throws here.
			child = (CellSettingItem) getChildAt(i);
			if (child == null || child.getVisibility() != View.VISIBLE) {
				continue;
			}
			// Example: widths 40 and 60 place the children at 0–40 and 40–100; children that are
			// not visible take no space.
			cr = cl + child.width;
			child.layout(cl, ct, cr, cb);
			cl += child.width;
		}
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof CellSettingItem)) {
			return;
		}
		switch (v.getId()) {
			case 1025:
				Log.v("Robin", " Click the SMS_NEW");
				break;
		
		}
	}
}
