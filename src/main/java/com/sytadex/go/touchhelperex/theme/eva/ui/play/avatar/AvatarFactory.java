/*
 * Builds the three expression shapes, passing itself to each, and defines the type codes that
 * AvatarContainer uses to choose a drawing and animation path. Only TYPE_SAD is compared against
 * elsewhere; wink and sneer both take the two-frame eye branch.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.graphics.Bitmap;

public class AvatarFactory {
	static final int TYPE_WINK = 0;
	static final int TYPE_SNEER = 1;
	static final int TYPE_SAD = 2;

	public WinkShape createWink(Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1) {
		return new WinkShape(this, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1);
	}

	public SneerShape createSneer(Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1) {
		return new SneerShape(this, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1);
	}

	/**
	 * The sad shape takes two extra bitmaps: effectBitmap, drawn under its eyes, and bubbleBitmap,
	 * stored as extraBitmap.
	 */
	public SadShape createSad(Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1, Bitmap effectBitmap, Bitmap bubbleBitmap) {
		return new SadShape(this, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1, effectBitmap, bubbleBitmap);
	}
}
