/*
 * Base view group for each play element: it clips all child drawing to a horizontal band centred
 * on its own height, and the band grows with a progress value, so setProgress opens or closes the
 * element from the middle outward. Measuring fixes its size to the screen width and item height
 * from DisplayUtil, and layout stretches the optional image over the whole area.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

/**
 * 每个element显示的基类
 * 
 */
public abstract class BaseElements extends ViewGroup {

	public ImageView image;

	/**
	 * Rectangle filled in by the parent layout, which places this element from it.
	 */
	public Rect bounds = new Rect();

	public int width, height;

	private float progress;

	public BaseElements(Context context) {
		super(context);
	}

	public BaseElements(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseElements(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}		

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
	
	/**
	 * The band runs from half-height times (1 - p/98) to half-height times (1 + p/98): with height
	 * 200 and progress 49 it covers rows 50 to 150, progress 0 draws nothing and 98 shows all.
	 * width and height come from the last onLayout.
	 */
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		canvas.clipRect(0,
						(float) ((height>>1) * (1 - progress / 98)), 
						width, 
						(float) ((height>>1) * (1 + progress / 98)));
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(DisplayUtil.screenWidth, DisplayUtil.itemHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		height = b - t;
		width = r - l;

		if (image == null || bounds == null)
			return;

		image.layout(0, 0, width, height);
	}
}
