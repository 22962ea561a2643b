/*
 * Base for the fixed-size panels that EvaView stacks: each keeps the pixel width and height given
 * to its constructor, a shared Paint and resources, and a listener field for events.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseContainer extends ViewGroup {

	public int width;
	public int height;
	
	public int left;
	public int top;
	
	public Resources resources;
	public Paint paint;
	
	public EvaEventListener listener;
	
	public BaseContainer(Context context, int width, int height) {
		super(context);
		LayoutParams lp = new LayoutParams(width, height);
		setLayoutParams(lp);
		this.width = width;
		this.height = height;
		resources = context.getResources();
		paint = new Paint();
	}
	
	/**
	 * Returns null when resources are missing or the drawable is not a BitmapDrawable, such as a
	 * shape or vector drawable.
	 */
	public Bitmap loadBitmap(int resId) {
		Bitmap bitmap = null;
		if (resources != null) {
			Drawable temp = resources.getDrawable(resId);
			if (temp instanceof BitmapDrawable)
				bitmap = ((BitmapDrawable) temp).getBitmap();
		}
		return bitmap;
	}
	
	/**
	 * Only records the assigned position; children are not positioned here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		left = l;
		top = t;
	}

	/**
	 * Passes the parent's specs unchanged to each child but always reports the fixed width and
	 * height, whatever the specs allow.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}
	
}
