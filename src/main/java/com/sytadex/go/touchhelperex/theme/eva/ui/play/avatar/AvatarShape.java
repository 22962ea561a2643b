/*
 * Holds the bitmaps and density-scaled positions for one avatar expression, which AvatarContainer
 * reads directly when drawing. Subclasses set the type code and coordinates. Coordinates are drawn
 * after the canvas is shifted down by bodyY, so y is measured from the top of the body.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.graphics.Bitmap;

abstract class AvatarShape {
	int type;
	
	Bitmap eyeBitmap0;
	Bitmap eyeBitmap1;
	Bitmap mouthBitmap0;
	Bitmap mouthBitmap1;
	Bitmap dialogBitmap;
	/**
	 * Set only by SadShape; the other shapes leave it null, and onDraw checks for null before
	 * drawing it.
	 */
	Bitmap effectBitmap;
	Bitmap eyeNormal;
	Bitmap overlayBitmap;
	Bitmap extraBitmap;

	int mouth0X;
	int mouth0Y;
	int mouth1X;
	int mouth1Y;

	int eye0X;
	int eye0Y;
	int eye1X;
	int eye1Y;

	int effectX;
	int effectY;

	int dialogX;
	int dialogY;

	/**
	 * Second sad-eye position; onDraw reaches it by offsetting the rotated eye0 matrix.
	 */
	int sadEyeX;
	int sadEyeY;
	
	
	final AvatarFactory factory;
	
	

	public AvatarShape(AvatarFactory factory, Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1) {
		super();
		this.factory = factory;
		this.dialogBitmap = dialogBitmap;
		this.eyeNormal = eyeNormal;
		this.eyeBitmap0 = eyeBitmap0;
		this.eyeBitmap1 = eyeBitmap1;
		this.overlayBitmap = overlayBitmap;
		this.mouthBitmap0 = mouthBitmap0;
		this.mouthBitmap1 = mouthBitmap1;
	}
	
	/**
	 * Only clears references; no Bitmap is recycled, and other shapes that share the same bitmaps
	 * keep their own references.
	 */
	public void release() {
		if (eyeNormal != null) {
			eyeNormal = null;
		}
		
		if (eyeBitmap0 != null) {
			eyeBitmap0 = null;
		}
		
		if (eyeBitmap1 != null) {
			eyeBitmap1 = null;
		}
		
		if (extraBitmap != null) {
			extraBitmap = null;
		}
		
		if (effectBitmap != null) {
			effectBitmap = null;
		}
		
		if (overlayBitmap != null) {
			overlayBitmap = null;
		}
		
		if (mouthBitmap0 != null) {
			mouthBitmap0 = null;
		}
		
		if (mouthBitmap1 != null) {
			mouthBitmap1 = null;
		}
		
		if (dialogBitmap != null) {
			dialogBitmap = null;
		}
	}
}
