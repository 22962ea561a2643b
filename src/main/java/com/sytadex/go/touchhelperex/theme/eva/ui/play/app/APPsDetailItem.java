/*
 * Draws one chosen app as a framed icon and launches the app when tapped. initPaint must run
 * before the item is laid out, because it creates the rectangles and the bitmap canvas and loads
 * the base and mask bitmaps from IconLoader. bindApp supplies the icon, and layoutIcon places the
 * frame and icon whenever the size or the icon changes.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.IconLoader;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class APPsDetailItem extends View implements View.OnClickListener {
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Shared by every item and created by the first initPaint call.
	 */
	private static Paint sPaint;
	private Drawable icon;
	private Rect srcRect;
	private Rect destRect;
	private Canvas bitmapCanvas;
	private AppItem appInfo;
	private Bitmap cacheBitmap;
	private int itemSize;
	private int iconSize;
	private Bitmap sourceBitmap;
	private Bitmap maskBitmap;
	
	public APPsDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public APPsDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public APPsDetailItem(Context context) {
		super(context);
	}
	
	public void initPaint(Paint paint) {
		if (sPaint == null) {
			sPaint = new Paint();
		}
		destRect = new Rect();
		srcRect = new Rect();
		bitmapCanvas = new Canvas();
		bitmapCanvas.setDrawFilter(DisplayUtil.drawFilter);
		
		setClickable(true);
		setOnClickListener(this);
		// Both limits are 48 dp: itemSize caps the icon's height and iconSize caps its width.
		itemSize = DisplayUtil.dpToPx(48.0F);
		iconSize = DisplayUtil.dpToPx(48.0F);
		sourceBitmap = IconLoader.getInstance(getContext()).getBaseBitmap();
		maskBitmap = IconLoader.getInstance(getContext()).getMaskBitmap();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int _w = right - left;
		int _h = bottom - top;
		if (_w != viewWidth || _h != viewHeight) {
			viewWidth = _w;
			viewHeight = _h;
			
			invalidate();
		}
		
		// Runs on each layout, so an icon bound before the view had a size is placed here.
		layoutIcon();
		
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until an icon is bound.
		if (icon != null) {
			icon.setBounds(destRect.left, destRect.top, destRect.right, destRect.bottom);
			
			canvas.save();
			canvas.setDrawFilter(DisplayUtil.drawFilter);
			
			// Layers are drawn bottom to top: the base bitmap stretched over srcRect, the icon in
			// destRect, the cache bitmap at srcRect's corner, then the mask over the same frame.
			canvas.drawBitmap(sourceBitmap, null, srcRect, sPaint);
			icon.draw(canvas);
			canvas.drawBitmap(cacheBitmap, srcRect.left, srcRect.top, sPaint);
			canvas.drawBitmap(maskBitmap, null, srcRect, sPaint);
			canvas.restore();
			
			super.onDraw(canvas);
		}
	}
	
	private void layoutIcon() {
		// Before the first layout there is no size to place against.
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		
		// The frame keeps the base bitmap's aspect ratio at the full view width and is centred
		// vertically. An 80x100 view with a 96x72 base gives bh 60 and srcRect (0, 20, 80, 80).
		int bh = viewWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth();
		srcRect.set(0, (viewHeight - bh) / 2, viewWidth, (bh + viewHeight) / 2);
		
		if (cacheBitmap == null) {
			// The cache bitmap is allocated once, at the first frame size, and is not resized on
			// later layouts.
			cacheBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.ARGB_8888);
			bitmapCanvas.setBitmap(cacheBitmap);
		}
		
		if (icon == null) {
			// Without an icon, the target is the whole frame.
			destRect.set(srcRect);
		} else {
			// The +0.1 pushes a square icon's ratio above 1, so 48x48 gets the full box. An icon
			// twice as tall as wide (rate about 0.5) is drawn 24x48, one twice as wide 48x24.
			float rate = (float) ((icon.getIntrinsicWidth() + 0.1) / icon.getIntrinsicHeight());
			int realWidth = (int) (rate > 1 ? iconSize : iconSize * rate);
			int realHeight = (int) (rate > 1 ? itemSize / rate : itemSize);
			
			// The icon box is centred in the view.
			destRect.set((viewWidth - realWidth) / 2, (viewHeight - realHeight) / 2, (realWidth + viewWidth) / 2, (realHeight + viewHeight) / 2);
		}
	}
	
	public void bindApp (AppItem app) {
		appInfo = app;
		if (app != null) {
			icon = app.icon;
			if (icon != null) {
				layoutIcon();
			}
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (appInfo != null) {
			appInfo.launch(getContext());
		}
	}
	
}
