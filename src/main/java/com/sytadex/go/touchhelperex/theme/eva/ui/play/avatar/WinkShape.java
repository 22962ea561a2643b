/*
 * Configures the wink expression: two eye frames and two mouth frames at fixed spots, which
 * AvatarContainer alternates during the closing phase.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.graphics.Bitmap;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class WinkShape extends AvatarShape {
	final AvatarFactory factory;

	public WinkShape(AvatarFactory factory, Bitmap dialogBitmap, Bitmap eyeNormal, Bitmap eyeBitmap0, Bitmap eyeBitmap1, Bitmap overlayBitmap, Bitmap mouthBitmap0, Bitmap mouthBitmap1) {
		super(factory, dialogBitmap, eyeNormal, eyeBitmap0, eyeBitmap1, overlayBitmap, mouthBitmap0, mouthBitmap1);
		this.factory = factory;
		
		type = AvatarFactory.TYPE_WINK;
		
		mouth0X = DisplayUtil.scaleByDensity(320);
		mouth0Y = DisplayUtil.scaleByDensity(346);
		mouth1X = DisplayUtil.scaleByDensity(320);
		mouth1Y = DisplayUtil.scaleByDensity(346);

		// Eye frames winkEye1 and winkEye2 share this position, so alternating them swaps the
		// images in place.
		eye0X = DisplayUtil.scaleByDensity(257);
		eye0Y = DisplayUtil.scaleByDensity(203);
		eye1X = DisplayUtil.scaleByDensity(257);
		eye1Y = DisplayUtil.scaleByDensity(203);
		
		// Unlike the sneer and sad shapes, this dialog sits at 460, 288 before density scaling,
		// not at 34, 258.
		dialogX = DisplayUtil.scaleByDensity(460);
		dialogY = DisplayUtil.scaleByDensity(288);
	}

	

}
