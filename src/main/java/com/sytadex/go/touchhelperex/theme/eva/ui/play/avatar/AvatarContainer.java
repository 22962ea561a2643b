/*
 * Draws an animated avatar: a background and body, with one of three facial expressions whose
 * eyes, mouth and speech bubble are layered on top. Bitmaps are loaded once and handed to the
 * three shapes built in initLayout, and one shape is picked at random. A touch on the body
 * (handleTouch) or setAnimationStep starts a sequence that onDraw drives: each draw calls
 * updateAnimation, which advances timers and flags and calls invalidate to request the next frame
 * until the sequence ends. Drawing is scaled by DisplayUtil.widthScale and clipped to clipHeight
 * minus bottomInset, so setRevealPosition controls how much is shown.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.BitmapUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Random;

public class AvatarContainer extends View {
	/**
	 * Visible height used by the clip in onDraw; initLayout sets it to zero, so nothing shows
	 * until a height is set.
	 */
	private int clipHeight;
	private int bottomInset;

	private long lastTickTime;

	private int mouthFrame = 0;
	private int eyeFrame = 0;

	/**
	 * Number of background toggles before the body fades in; handleTouch passes 4.
	 */
	private int toggleCount;

	private AvatarShape currentShape;

	private Bitmap bodyBitmap;

	private Bitmap backgroundBitmap;

	private Bitmap winkDialog;
	private Bitmap sneerDialog;
	private Bitmap sadDialog;

	private Bitmap winkEye1;
	private Bitmap winkEye2;

	private Bitmap sneerEye;
	private Bitmap eyeNormal;

	private Bitmap sadEyeBg;
	private Bitmap sadEyeA;
	private Bitmap sadEyeB;
	private Bitmap sadEyeC;

	private Bitmap normalMouth1;
	private Bitmap normalMouth2;
	private Bitmap sneerMouth1;
	private Bitmap sneerMouth2;
	private Bitmap sadMouth;

	private int bodyX;
	private int bodyY;

	/**
	 * Positions are density-scaled; eyeX/eyeY and overlayX/overlayY already include bodyY because
	 * they are drawn before the canvas is shifted down by bodyY.
	 */
	private int eyeX;
	private int eyeY;

	private int overlayX;
	private int overlayY;

	private boolean eyesVisible;
	private boolean mouthVisible;

	private boolean dialogVisible;

	private boolean backgroundVisible = true;
	private boolean bodyVisible = true;

	private Resources resources = getResources();

	private Paint paint = new Paint();
	private Random random = new Random();
	private Matrix matrix = new Matrix();

	/**
	 * Holds the three AvatarShape instances in wink, sneer, sad order; the list is raw, so entries
	 * are cast when read.
	 */
	private ArrayList shapes = new ArrayList(3);

	/**
	 * animating covers the background blink and fade; finishing covers the closing mouth and eye
	 * motion that follows it.
	 */
	private boolean animating;
	private boolean finishing;

	/**
	 * Shared counter for the closing phase: full sad-eye turns for the sad shape, eye toggles for
	 * the others.
	 */
	private int tick;
	private float rotation;
	/**
	 * Counts background toggles while animating, then mouth toggles while finishing;
	 * finishAnimation resets it between the two phases.
	 */
	private int stepCount;
	/**
	 * Opacity for everything except the background, rising from 0 to 255 during the fade.
	 */
	private int alpha;

	private long lastBlinkTime;

	public AvatarContainer(AvatarListener listener, Context context) {
		super(context);
		// Bitmaps must exist before initLayout, because each shape keeps the references passed to
		// it at construction.
		loadBitmaps();
		initLayout();
	}

	public void loadBitmaps() {
		// Only bodyBitmap is checked; the rest are loaded and released together with it, so a call
		// after releaseBitmaps reloads them all.
		if (bodyBitmap == null || bodyBitmap.isRecycled()) {
			bodyBitmap = BitmapUtil.loadBitmap(R.drawable.avatar_body,
					resources);
			backgroundBitmap = BitmapUtil.loadBitmap(R.drawable.avatar_bg,
					resources);

			winkDialog = BitmapUtil.loadBitmap(R.drawable.wink_dialog,
					resources);
			sneerDialog = BitmapUtil.loadBitmap(R.drawable.sneer_dialog,
					resources);
			sadDialog = BitmapUtil.loadBitmap(R.drawable.sad_dialog, resources);

			normalMouth1 = BitmapUtil.loadBitmap(R.drawable.normal_mouth1,
					resources);
			normalMouth2 = BitmapUtil.loadBitmap(R.drawable.normal_mouth2,
					resources);

			sneerMouth1 = BitmapUtil.loadBitmap(R.drawable.sneer_mouth1,
					resources);
			sneerMouth2 = BitmapUtil.loadBitmap(R.drawable.sneer_mouth2,
					resources);

			sadMouth = BitmapUtil.loadBitmap(R.drawable.sad_mouth, resources);

			eyeNormal = BitmapUtil.loadBitmap(R.drawable.eye_normal, resources);
			sadEyeBg = BitmapUtil.loadBitmap(R.drawable.eye_sad_bg, resources);

			sadEyeA = BitmapUtil.loadBitmap(R.drawable.eye_sad1, resources);
			sadEyeB = BitmapUtil.loadBitmap(R.drawable.eye_sad1, resources);
			sneerEye = BitmapUtil.loadBitmap(R.drawable.eye_sneer, resources);

			winkEye1 = BitmapUtil.loadBitmap(R.drawable.eye_wink1, resources);
			winkEye2 = BitmapUtil.loadBitmap(R.drawable.eye_wink2, resources);
			sadEyeC = BitmapUtil.loadBitmap(R.drawable.eye_sad2, resources);
		}
	}

	private void initLayout() {
		shapes.clear();
		AvatarFactory factory = new AvatarFactory();
		// Wink and sneer get normalMouth1 as overlayBitmap; the sad shape also gets sadEyeBg as
		// its effect and sadEyeC as extraBitmap.
		WinkShape winkShape = factory.createWink(winkDialog, eyeNormal,
				winkEye1, winkEye2, normalMouth1, normalMouth1, normalMouth2);
		shapes.add(winkShape);

		SneerShape sneerShape = factory.createSneer(sneerDialog, eyeNormal,
				sneerEye, sneerEye, normalMouth1, sneerMouth1, sneerMouth2);
		shapes.add(sneerShape);

		SadShape sadShape = factory.createSad(sadDialog, eyeNormal, sadEyeA,
				sadEyeB, normalMouth1, sadMouth, sadMouth, sadEyeBg, sadEyeC);
		shapes.add(sadShape);

		pickRandomShape();

		clipHeight = 0;

		bodyX = DisplayUtil.scaleByDensity(20);
		bodyY = DisplayUtil.scaleByDensity(112);

		eyeX = DisplayUtil.scaleByDensity(258);
		eyeY = bodyY + DisplayUtil.scaleByDensity(204);

		overlayX = DisplayUtil.scaleByDensity(320);
		overlayY = bodyY + DisplayUtil.scaleByDensity(346);
	}

	public void pickRandomShape() {
		// nextInt over the list size gives 0 to 2, so the same shape can be picked again.
		int index = random.nextInt(shapes.size());
		currentShape = (AvatarShape) shapes.get(index);
	}

	public void setBottomInset(int bottomInset) {
		if (DisplayUtil.widthScale > 0) {
			// The clip is applied after canvas.scale, so the inset is converted to unscaled units:
			// 60 px with widthScale 1.5 becomes 40. A non-positive scale keeps the value as given.
			this.bottomInset = (int) (bottomInset / DisplayUtil.widthScale);
		} else {
			this.bottomInset = bottomInset;
		}
	}

	public void setClipHeight(int height) {
		clipHeight = height;
	}

	/**
	 * Unlike setClipHeight, this requests a redraw so the new height shows at once.
	 */
	public void setRevealPosition(int height) {
		setClipHeight(height);
		invalidate();
	}

	/**
	 * startAnimation only sets state; the invalidate here starts the frame loop.
	 */
	public void setAnimationStep(int blinkCount) {
		startAnimation(blinkCount);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// bodyBitmap is null after releaseBitmaps or recycle, so nothing is drawn then.
		if (bodyBitmap == null)
			return;

		updateAnimation();

		canvas.save();

		canvas.setDrawFilter(DisplayUtil.drawFilter);
		canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
		// Width is divided by widthScale because after the scale call the clip is given in
		// unscaled units.
		canvas.clipRect(0, 0, getWidth() / DisplayUtil.widthScale, clipHeight
				- bottomInset);

		if (backgroundVisible) {
			// Drawn before setAlpha, so the background stays fully opaque; it is the layer that
			// blinks in the first phase.
			canvas.drawBitmap(backgroundBitmap, bodyX, bodyY, paint);
		}

		paint.setAlpha(alpha);

		if (bodyVisible) {
			canvas.drawBitmap(bodyBitmap, bodyX, bodyY, paint);
		}

		if (dialogVisible) {
			canvas.drawBitmap(currentShape.eyeNormal, eyeX, eyeY, paint);

			canvas.drawBitmap(currentShape.overlayBitmap, overlayX, overlayY,
					paint);
		}

		// Shape coordinates are measured from the top of the body, so the canvas is shifted by
		// bodyY once here.
		canvas.translate(0, bodyY);

		if (mouthVisible) {
			if (mouthFrame == 0) {
				canvas.drawBitmap(currentShape.mouthBitmap0,
						currentShape.mouth0X, currentShape.mouth0Y, paint);
			} else if (mouthFrame == 1) {
				canvas.drawBitmap(currentShape.mouthBitmap1,
						currentShape.mouth1X, currentShape.mouth1Y, paint);
			}
		}

		if (eyesVisible) {
			if (currentShape.effectBitmap != null) {
				canvas.drawBitmap(currentShape.effectBitmap,
						currentShape.effectX, currentShape.effectY, paint);
			}

			// The sad shape spins its eyes with the matrix; the other shapes swap between two eye
			// bitmaps by eyeFrame.
			if (currentShape.type == AvatarFactory.TYPE_SAD) {
				// both sad eyes spin around their own centre
				matrix.postRotate(rotation, currentShape.eyeBitmap0.getWidth() / 2,
						currentShape.eyeBitmap0.getHeight() / 2);
				// The bitmap is rotated about its centre first, and the result is then moved to
				// eye0X/eye0Y.
				matrix.postTranslate(currentShape.eye0X, currentShape.eye0Y);
				canvas.drawBitmap(currentShape.eyeBitmap0, matrix, paint);

				// Adding the offset to the same matrix keeps the rotation and moves the second eye
				// to sadEyeX/sadEyeY; both eyes turn about eyeBitmap0's centre.
				matrix.postTranslate(currentShape.sadEyeX - currentShape.eye0X,
						currentShape.sadEyeY - currentShape.eye0Y);
				canvas.drawBitmap(currentShape.eyeBitmap1, matrix, paint);
				// postRotate and postTranslate accumulate, so without this reset each frame would
				// add to the previous frame's transform.
				matrix.reset();
			} else {
				if (eyeFrame == 0) {
					canvas.drawBitmap(currentShape.eyeBitmap0,
							currentShape.eye0X, currentShape.eye0Y, paint);
				} else if (eyeFrame == 1) {
					canvas.drawBitmap(currentShape.eyeBitmap1,
							currentShape.eye1X, currentShape.eye1Y, paint);
				}
			}
		}

		// Drawn last so the speech bubble sits above the face.
		if ((mouthVisible || eyesVisible)) {
			if (currentShape.dialogBitmap != null) {
				canvas.drawBitmap(currentShape.dialogBitmap,
						currentShape.dialogX, currentShape.dialogY, paint);
			}
		}

		// The Paint is reused across frames, and the background draw needs full opacity.
		paint.setAlpha(255);
		canvas.restore();
	}

	public void startAnimation(int blinkCount) {
		toggleCount = blinkCount;
		alpha = 0;
		animating = true;
		stepCount = 0;
		backgroundVisible = true;
		bodyVisible = false;
		dialogVisible = false;
		mouthVisible = false;
		eyesVisible = false;
	}

	private void finishAnimation() {
		animating = false;
		finishing = true;
		// Both counters restart at zero for the closing phase; lastTickTime 0 makes the first eye
		// toggle immediate.
		stepCount = 0;
		tick = 0;
		lastTickTime = 0;
		invalidate();
	}

	private void updateAnimation() {
		long now = System.currentTimeMillis();

		// Phase one toggles the background about every 150 ms; with toggleCount 4 it goes hidden,
		// shown, hidden, shown and ends visible. lastBlinkTime starts at 0, so the first toggle is
		// immediate.
		if (animating) {
			if (stepCount < toggleCount) {
				if (now - lastBlinkTime > 150) {
					backgroundVisible = !backgroundVisible;
					lastBlinkTime = System.currentTimeMillis();
					stepCount++;
				}
			} else {
				mouthVisible = true;
				eyesVisible = true;
				backgroundVisible = true;
				bodyVisible = true;
				// Fades in steps of 10 per frame: from 0 it reaches 250 after 25 frames, and the
				// next frame clamps to 255 and ends the phase.
				if (alpha < 245) {
					alpha += 10;
				} else {
					alpha = 255;
					finishAnimation();
				}
			}

			// onDraw is what calls this method, so asking for another draw keeps the animation
			// running.
			invalidate();

		}

		if (!animating && finishing && currentShape.type == AvatarFactory.TYPE_SAD) {
			// At 15 degrees per frame, one full turn takes 24 frames; tick counts turns, up to 30.
			// This runs in the closing phase, where the sad eyes spin instead of blinking.
			if (tick < 30) {
				// A turn runs from 0 to 360 in steps of 15, then one more frame resets rotation
				// and counts the turn.
				if (rotation < 360f) {
					lastTickTime = System.currentTimeMillis();
					rotation += 15;
				} else {
					rotation = 0;
					tick++;
				}
			} else {
				// After 30 turns the closing phase ends here, and the block below is skipped for
				// this frame.
				eyeFrame = 0;
				mouthFrame = 0;
				finishing = false;
			}
		}

		// This also runs for the sad shape, so its closing phase ends on whichever comes first: 8
		// mouth toggles or 30 turns.
		if (!animating && finishing) {
			// The mouth alternates every 300 ms for 8 toggles, an even count, so it already ends
			// on frame 0.
			if (stepCount < 8) {
				if (now - lastBlinkTime > 300) {
					lastBlinkTime = System.currentTimeMillis();
					mouthFrame = mouthFrame == 0 ? 1 : 0;
					stepCount++;
				}
			} else {
				mouthFrame = 0;
				eyeFrame = 0;
				finishing = false;
			}

			if (currentShape.type != AvatarFactory.TYPE_SAD) {
				// The eye toggles every 200 ms; with steady frames its 8 toggles finish before the
				// mouth's, and clearing finishing here stops both.
				if (tick < 8) {
					if (now - lastTickTime > 200) {
						lastTickTime = System.currentTimeMillis();
						eyeFrame = eyeFrame == 0 ? 1 : 0;
						tick++;
					}
				} else {
					eyeFrame = 0;
					mouthFrame = 0;
					finishing = false;
				}
			}

			// Keeps frames coming while the closing motion runs.
			invalidate();

		}
	}

	public boolean handleTouch(MotionEvent event, int offsetY) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_UP:
			// Only ACTION_UP is handled: a hit picks a shape, possibly the same one, and restarts
			// with 4 background toggles. The method returns false for every event.
			if (isInBody(event.getX(), event.getY() + offsetY)) {
				pickRandomShape();
				startAnimation(4);
				invalidate();
			}

			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Edges count as inside. The touch pixels are unscaled first, since onDraw scales the body by
	 * widthScale. Requires bodyBitmap to be loaded.
	 */
	public boolean isInBody(float x, float y) {
		x /= DisplayUtil.widthScale;
		y /= DisplayUtil.widthScale;
		// With widthScale 1.5, a touch at (90, 300) is tested as (60, 200) against the body
		// rectangle.
		return !(x < bodyX || y < bodyY
				|| x > bodyX + bodyBitmap.getWidth() || y > bodyY
				+ bodyBitmap.getHeight());
	}

	/**
	 * After this, onDraw returns early; pickRandomShape, initLayout and the sad-eye drawing need
	 * random, shapes and matrix, which are gone.
	 */
	public void recycle() {
		releaseBitmaps();

		if (currentShape != null) {
			// Only the current shape's references are cleared; the other shapes are just removed
			// from the list.
			currentShape.release();
			currentShape = null;
		}

		if (random != null) {
			random = null;
		}

		if (shapes != null) {
			shapes.clear();
			shapes = null;
		}

		if (matrix != null) {
			matrix = null;
		}
	}

	/**
	 * Drops references only and does not call Bitmap.recycle; each shape keeps its own references
	 * until its release is called.
	 */
	public void releaseBitmaps() {
		if (bodyBitmap != null) {
			bodyBitmap = null;
		}

		if (backgroundBitmap != null) {
			backgroundBitmap = null;
		}

		if (winkDialog != null) {
			winkDialog = null;
		}

		if (sneerDialog != null) {
			sneerDialog = null;
		}

		if (sadDialog != null) {
			sadDialog = null;
		}

		if (normalMouth1 != null) {
			normalMouth1 = null;
		}

		if (normalMouth2 != null) {
			normalMouth2 = null;
		}

		if (sneerMouth1 != null) {
			sneerMouth1 = null;
		}

		if (sneerMouth2 != null) {
			sneerMouth2 = null;
		}

		if (sadMouth != null) {
			sadMouth = null;
		}

		if (eyeNormal != null) {
			eyeNormal = null;
		}

		if (sadEyeBg != null) {
			sadEyeBg = null;
		}

		if (sadEyeA != null) {
			sadEyeA = null;
		}

		if (sadEyeB != null) {
			sadEyeB = null;
		}

		if (sadEyeC != null) {
			sadEyeC = null;
		}

		if (sneerEye != null) {
			sneerEye = null;
		}

		if (winkEye1 != null) {
			winkEye1 = null;
		}

		if (winkEye2 != null) {
			winkEye2 = null;
		}
	}
}
