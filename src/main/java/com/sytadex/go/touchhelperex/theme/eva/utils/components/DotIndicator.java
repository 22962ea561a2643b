/*
 * A page indicator that draws count dots in a centered row, the dot at current from the light
 * bitmap and the rest from the normal bitmap. The bitmaps come from resources once the view is
 * inflated, or from setBitmaps; measureBitmaps caches their sizes, onLayout caches the view size,
 * and onDraw uses both to center the row. Nothing is drawn until setCount gives a positive count.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

public class DotIndicator extends View {
	
	private Bitmap lightBitmap;//亮的bitmap
	private Bitmap normalBitmap;//暗的Bitmap
	private int lightWidth;
	private int lightHeight;
	private int normalWidth;
	private int normalHeight;
	private int count;//总个数
	private int current;//当前亮的位置
	private int layoutWidth;
	private int layoutHeight;
	
	private Paint paint;
	
	/**
	 * Gap in pixels between neighbouring dots.
	 */
	private int spacing = 10;

	public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public DotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public DotIndicator(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		// Runs only for inflation from XML, so a view built in code has no bitmaps until
		// setBitmaps. A decode failure is logged and leaves the sizes at their previous values.
		try {
			lightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_dotindicator_lightbar);
			normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_dotindicator_normalbar);
			measureBitmaps();
		} catch (Exception e) {
			LogUtil.logException("Dotindicator", e);
		}
		super.onFinishInflate();
	}
	
	/**
	 * A null bitmap keeps its old size, which is 0 if no bitmap was measured before.
	 */
	private void measureBitmaps() {
		if (lightBitmap != null) {
			lightWidth = lightBitmap.getWidth();
			lightHeight = lightBitmap.getHeight();
		}
		if (normalBitmap != null) {
			normalWidth = normalBitmap.getWidth();
			normalHeight = normalBitmap.getHeight();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = r - l;
		layoutHeight = b - t;
		super.onLayout(changed, l, t, r, b);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (count > 0) {
			paint.setAlpha(0xFF);
			// The row is count - 1 normal dots with their gaps plus one light dot: layoutWidth
			// 200, normal 10, light 20, spacing 10 and count 3 give (200 - 40 - 20) >> 1 = 70, and
			// with current 1 the dots start at 70, 90 and 120.
			int left = (layoutWidth - (spacing + normalWidth) * (count - 1) - lightWidth) >> 1;
			canvas.save();
			// All dots share the top taken from the light height, so a normal dot taller than the
			// light one reaches further down.
			int top = (layoutHeight - lightHeight) >> 1;
			if (normalBitmap != null) {
				for (int i = 0; i < current; i++) {
					canvas.drawBitmap(normalBitmap, left, top, paint);
					left += spacing + normalWidth;
				}
			}
			
			if (lightBitmap != null) {
				canvas.drawBitmap(lightBitmap, left, top, paint);
				left += spacing + lightWidth;
			}
			
			if (normalBitmap != null) {
				for (int i = current + 1; i < count; i++) {
					canvas.drawBitmap(normalBitmap, left, top, paint);
					left += spacing + normalWidth;
				}
			}
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	/**
	 * 设置亮和暗的bitmap
	 * @param lightBitmap 亮的 Bitmap
	 * @param normalBitmap 暗的 Bitmap
	 */
	public void setBitmaps(Bitmap lightBitmap, Bitmap normalBitmap) {
		// A null argument keeps the current bitmap, so one bitmap can be replaced on its own.
		if (lightBitmap != null) {
			this.lightBitmap = lightBitmap;
		}
		
		if (normalBitmap != null) {
			this.normalBitmap = normalBitmap;
		}
		
		measureBitmaps();
		invalidate();
	}

	/**
	 * 设置Indicator的个数
	 * @param count
	 */
	public void setCount(int count) {
		// Non-positive values are ignored. count starts at 0, so nothing is drawn until this is
		// called. A current past the new count moves to the last dot.
		if (count > 0) {
			this.count = count;
			if (current >= count) {
				current = count - 1;
			}
			invalidate();
		}
	}

	/**
	 * 设置当前选择的项
	 * @param current
	 */
	public void setCurrent(int current) {
		// Out-of-range values are ignored, so setCount has to come first.
		if (current >= 0 && current < this.count) {
			this.current = current;
			invalidate();
		}
	}

	/**
	 * 设置点之间的间距
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		if (this.spacing != spacing) {
			this.spacing = spacing;
			invalidate();
		}
	}
}
