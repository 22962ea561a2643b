/*
 * Configures the sad expression: its two mouth frames share one position and so do its two eye
 * frames. It adds an effect layer and a second eye position, which AvatarContainer uses for the
 * spinning eyes.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.graphics.Bitmap;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

class SadShape extends AvatarShape {
	final AvatarFactory factory;

	public SadShape(AvatarFactory factory, Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1, Bitmap effectBitmap, Bitmap bubbleBitmap) {
		super(factory, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1);
		this.factory = factory;

		// TYPE_SAD sends onDraw and updateAnimation into the rotating-eye branch instead of eye
		// blinking.
		type = AvatarFactory.TYPE_SAD;

		this.effectBitmap = effectBitmap;
		this.extraBitmap = bubbleBitmap;

		mouth0X = DisplayUtil.scaleByDensity(310);
		mouth0Y = DisplayUtil.scaleByDensity(350);
		mouth1X = DisplayUtil.scaleByDensity(310);
		mouth1Y = DisplayUtil.scaleByDensity(350);

		eye0X = DisplayUtil.scaleByDensity(280);
		eye0Y = DisplayUtil.scaleByDensity(222);
		eye1X = DisplayUtil.scaleByDensity(280);
		eye1Y = DisplayUtil.scaleByDensity(222);

		effectX = DisplayUtil.scaleByDensity(275);
		effectY = DisplayUtil.scaleByDensity(225);

		// Position of the second eye; together with eye0 it gives the pair drawn with one rotated
		// matrix.
		sadEyeX = DisplayUtil.scaleByDensity(376);
		sadEyeY = DisplayUtil.scaleByDensity(222);

		dialogX = DisplayUtil.scaleByDensity(34);
		dialogY = DisplayUtil.scaleByDensity(258);
	}

}
