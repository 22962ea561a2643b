/*
 * Configures the sneer expression: both mouth frames and both eye frames sit at one spot each, so
 * toggling frames only swaps the images.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.graphics.Bitmap;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

class SneerShape extends AvatarShape {
	final AvatarFactory factory;

	public SneerShape(AvatarFactory factory, Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1) {
		super(factory, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1);
		this.factory = factory;

		type = AvatarFactory.TYPE_SNEER;
		
		mouth0X = DisplayUtil.scaleByDensity(320);
		mouth0Y = DisplayUtil.scaleByDensity(343);
		mouth1X = DisplayUtil.scaleByDensity(320);
		mouth1Y = DisplayUtil.scaleByDensity(343);

		// initLayout passes sneerEye for both eye frames, so the eye toggle shows no visible
		// change.
		eye0X = DisplayUtil.scaleByDensity(255);
		eye0Y = DisplayUtil.scaleByDensity(226);
		eye1X = DisplayUtil.scaleByDensity(255);
		eye1Y = DisplayUtil.scaleByDensity(226);

		// The dialog position matches the sad shape's.
		dialogX = DisplayUtil.scaleByDensity(34);
		dialogY = DisplayUtil.scaleByDensity(258);
	}

}
