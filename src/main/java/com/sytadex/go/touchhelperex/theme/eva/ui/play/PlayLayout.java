/*
 * Hosts the interactive play screen: a honeycomb view or an avatar container, chosen by the static
 * mode, above four element containers told apart by view id. Spotlight, rim and push bitmaps are
 * painted over all children in dispatchDraw. A tap on the push area returns to the honeycomb and
 * shows the apps element, and other releases go to whichever main view is present. startAnimation
 * starts a reveal that dispatchDraw advances one step per frame: it widens two light bars, then
 * slides them down while passing the position to the avatar. Lifecycle calls are passed on to
 * children that implement EvaViewListener, and onStop then drops the bitmaps and child references.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.BaseContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.EvaEventListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.APPsContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar.AvatarContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar.AvatarListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.CallContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.date.DateContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.honeycomb.HoneycombView;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.sms.SmsContainer;
import com.sytadex.go.touchhelperex.theme.eva.utils.BitmapUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

/**
 * 人机交互Layout
 * 
 * 
 */
public class PlayLayout extends BaseContainer implements EvaViewListener,
        ElementController, AvatarListener {

    // spotlight的偏移量
    private final static int revealStepX = DisplayUtil.scaleByDensity(10);
    /**
     * With revealStepX, this is the per-frame growth of the reveal width in phase 0 and the
     * downward slide in phase 1 of stepAnimation, scaled by screen density.
     */
    private final static int revealStepY = DisplayUtil.scaleByDensity(10);

    // 0: avatar mode, 1: honeycomb mode
    public static int mode;
    /**
     * Current stepAnimation phase: 0 widens the bars, 1 slides them down, and 2 ends the
     * animation.
     */
    private int animPhase;
    /**
     * Hit area of the push image. The touch test shifts event y by pushOffset, the same shift
     * dispatchDraw applies to the push image.
     */
    private Rect touchArea = new Rect();
    /**
     * Vertical shift applied in onLayout to the honeycomb view and to every element. offsetX is
     * added to their left edges.
     */
    private int offsetY, offsetX;
    /**
     * Same shift for the avatar container. avatarOffsetY is also its bottom inset and the y
     * correction for its touches.
     */
    private int avatarOffsetY, avatarOffsetX;
    private int baseY;
    /**
     * Defaults in unscaled pixels; initSizes replaces them with density-scaled values.
     */
    private int revealTopMargin = 48;
    private int revealBottomMargin = 64;
    /**
     * Zero unless the aspect ratio exceeds 0.72. It moves the push image and its touch area
     * together.
     */
    private int pushOffset;

    private Rect leftRevealRect = new Rect();
    private Rect rightRevealRect = new Rect();

    private boolean pressedOnSpot;
    /**
     * Top y of the spotlight bitmaps and reveal bars in the scaled canvas, capped at
     * maxSliderOffset in phase 1.
     */
    private int sliderOffset;
    private int maxSliderOffset;
    /**
     * Layout width in canvas units after dispatchDraw scales by widthScale, so right-aligned
     * bitmaps sit at layoutWidth minus their own width.
     */
    private int layoutWidth;
    /**
     * Width of each reveal bar, capped at half the layout width plus one so the two bars meet.
     */
    private int revealWidth;
    private boolean animating;
    private boolean lineVisible;
    /**
     * While true, the push image is drawn, the push area is hit-tested, and this layout intercepts
     * every touch from its children.
     */
    private boolean touchEnabled;

    /**
     * Element last chosen by showElement and the target of setProgress; null when no element id
     * matched.
     */
    private BaseElements currentElement;

    private Bitmap spotlightRight, spotlightLeft, leftRim, rightRim, pushImage;
    private NinePatchDrawable spotlightLine;

    private HoneycombView honeycombView;
    private SmsContainer smsContainer;
    private CallContainer callContainer;
    private DateContainer dateContainer;
    private APPsContainer appsContainer;
    private AvatarContainer avatarContainer;

    public PlayLayout(Context context, int width, int height) {
        super(context, width, height);
        initSizes();
    }

    private void initSizes() {
        // dispatchDraw scales the canvas by widthScale, so dividing the pixel width gives the
        // width in drawing units; for example, 1080 px at scale 1.5 gives 720.
        layoutWidth = (int) (width / DisplayUtil.widthScale);

        revealTopMargin = DisplayUtil.scaleByDensity(48);
        revealBottomMargin = DisplayUtil.scaleByDensity(64);
        baseY = DisplayUtil.scaleByDensity(473);
        maxSliderOffset = DisplayUtil.scaleByDensity(690);

        // All four edges use scaleWidth, so the rectangle scales with screen width alone.
        touchArea.set(DisplayUtil.scaleWidth(200), DisplayUtil.scaleWidth(473),
                DisplayUtil.scaleWidth(520), DisplayUtil.scaleWidth(727));

        loadBitmaps();
        setupViews();
    }

    private void setupViews() {
        // The honeycomb is created first and hidden. setMode(1) below keeps this instance, because
        // addHoneycombView does nothing when one exists.
        addHoneycombView();
        honeycombView.setVisibility(View.GONE);

        addSmsContainer();
        addCallContainer();
        addDateContainer();
        addAppsContainer();

        // setMode(1) turns touch off, so it is re-enabled right after.
        setMode(1);
        touchEnabled = true;

        // Above an aspect ratio of 0.72, the honeycomb, elements and avatar move up by the
        // width-scaled 120, and the push area moves up by 200.
        if (DisplayUtil.aspectRatio > 0.72) {
            offsetY = DisplayUtil.scaleWidth(-120);
            avatarOffsetY = DisplayUtil.scaleWidth(-120);
            pushOffset = DisplayUtil.scaleWidth(-200);
        }
    }

    private void addSmsContainer() {
        smsContainer = new SmsContainer(getContext());
        // Ids 1 to 4 are what showElement and selectElement match against. bounds is the rectangle
        // onLayout places the element in before adding the vertical offset.
        smsContainer.setId(2);
        smsContainer.bounds.set(DisplayUtil.scaleWidth(42),
                DisplayUtil.scaleWidth(266), DisplayUtil.scaleWidth(678),
                DisplayUtil.scaleWidth(486));
        addView(smsContainer);
    }

    private void addCallContainer() {
        callContainer = new CallContainer(getContext());
        callContainer.setId(1);
        callContainer.bounds.set(DisplayUtil.scaleWidth(42),
                DisplayUtil.scaleWidth(298), DisplayUtil.scaleWidth(678),
                DisplayUtil.scaleWidth(555));
        addView(callContainer);
    }

    private void addDateContainer() {
        dateContainer = new DateContainer(getContext());
        dateContainer.setId(3);
        dateContainer.bounds.set(DisplayUtil.scaleWidth(42),
                DisplayUtil.scaleWidth(330), DisplayUtil.scaleWidth(678),
                DisplayUtil.scaleWidth(590));
        addView(dateContainer);
    }

    private void addAppsContainer() {
        appsContainer = new APPsContainer(getContext());
        appsContainer.setId(4);
        appsContainer.bounds.set(DisplayUtil.scaleWidth(42),
                DisplayUtil.scaleWidth(200), DisplayUtil.scaleWidth(678),
                DisplayUtil.scaleWidth(460));
        addView(appsContainer);
    }

    private void addHoneycombView() {
        // Creates and attaches a honeycomb only when none is held.
        if (honeycombView == null) {
            honeycombView = new HoneycombView(this, getContext());
            addView(honeycombView);
        }
    }

    private void removeHoneycombView() {
        if (honeycombView != null) {
            // The view is detached before release, and the reference is cleared so
            // addHoneycombView can build a fresh one.
            removeView(honeycombView);
            honeycombView.release();
            honeycombView = null;
        }
    }

    private void addAvatarContainer() {
        if (avatarContainer == null) {
            avatarContainer = new AvatarContainer(this, getContext());
            // The avatar's vertical offset is also passed as its bottom inset.
            avatarContainer.setBottomInset(avatarOffsetY);
            addView(avatarContainer);
        }
    }

    private void removeAvatarContainer() {
        if (avatarContainer != null) {
            removeView(avatarContainer);
            avatarContainer.recycle();
            avatarContainer = null;
        }
    }

    private void loadBitmaps() {
        // Skips loading while the bitmaps are loaded and not recycled. spotlightRight alone serves
        // as the marker for the whole set.
        if (spotlightRight != null && !spotlightRight.isRecycled()) {
            return;
        }
        spotlightRight = BitmapUtil.loadBitmap(R.drawable.spotlights_right,
                this.resources);
        spotlightLeft = BitmapUtil.loadBitmap(R.drawable.spotlights_left,
                this.resources);
        leftRim = BitmapUtil.loadBitmap(R.drawable.left_rim, this.resources);
        rightRim = BitmapUtil.loadBitmap(R.drawable.right_rim, this.resources);
        pushImage = BitmapUtil.loadBitmap(R.drawable.push, this.resources);
        spotlightLine = (NinePatchDrawable) this.resources
                .getDrawable(R.drawable.spotlight_line);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the spotlights and rims lie on top of them.
        super.dispatchDraw(canvas);

        // Once the bitmaps have been cleared, only the children are drawn.
        if (spotlightRight == null || spotlightRight.isRecycled()) {
            return;
        }

        // Each frame advances the reveal animation once before painting it.
        stepAnimation();
        canvas.save();
        canvas.setDrawFilter(DisplayUtil.drawFilter);
        // Everything below is in unscaled units. pushOffset is a pixel value, hence its division
        // by widthScale: -300 px at scale 1.5 becomes -200.
        canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
        if (touchEnabled) {
            canvas.drawBitmap(pushImage, 0, baseY + pushOffset
                    / DisplayUtil.widthScale, paint);
        }

        // The same nine-patch is stretched into each reveal bar in turn.
        if (lineVisible) {
            this.spotlightLine.setBounds(leftRevealRect);
            this.spotlightLine.draw(canvas);
            this.spotlightLine.setBounds(rightRevealRect);
            this.spotlightLine.draw(canvas);
        }
        // The spotlights hang at sliderOffset on both sides, while the rims stay fixed at the top.
        canvas.drawBitmap(spotlightLeft, 0, sliderOffset, paint);
        canvas.drawBitmap(spotlightRight, layoutWidth
                - spotlightRight.getWidth(), sliderOffset, paint);
        canvas.drawBitmap(leftRim, 0, 0, paint);
        canvas.drawBitmap(rightRim, layoutWidth - rightRim.getWidth(), 0, paint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Both main views span from their offset to the full layout size.
        if (honeycombView != null) {
            honeycombView.layout(offsetX, offsetY, right - left, bottom - top);
        }
        if (avatarContainer != null) {
            avatarContainer.layout(avatarOffsetX, avatarOffsetY, right - left,
                    bottom - top);
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // Only BaseElements children are placed from their bounds. Each rectangle is moved
            // down by offsetY, and its left edge also gets offsetX.
            if (child == null || !(child instanceof BaseElements)) {
                continue;
            }

            BaseElements elements = (BaseElements) child;
            elements.layout(elements.bounds.left + offsetX, elements.bounds.top
                    + offsetY, elements.bounds.right, elements.bounds.bottom
                    + offsetY);
        }

        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch is enabled, every gesture is taken from the children and handled in
        // onTouchEvent.
        if (!touchEnabled)
            return false;

        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming here, so ACTION_UP arrives.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            pressedOnSpot = false;

            // Only a press inside the push area in honeycomb mode arms the spot. y is shifted by
            // pushOffset to match where the push image is drawn.
            if (mode == 1
                    && touchEnabled
                    && touchArea.contains((int) event.getX(),
                            (int) event.getY() - pushOffset)) {
                pressedOnSpot = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            // A release after pressing the spot disables touch and returns to the honeycomb
            // wherever the finger lifts. The main views do not see this release.
            if (pressedOnSpot) {
                touchEnabled = false;
                returnToHoneycomb();
                break;
            }
            if (mode == 1) {
                if (honeycombView != null) {
                    // Each touch handler gets the negated offset its view was laid out with. When
                    // the honeycomb does not handle the tap, its pending selection flag is
                    // cleared.
                    if (!honeycombView.handleTouch(event, -offsetY)) {
                        honeycombView.setPendingSelect(false);
                    }
                }
            } else if (mode == 0) {
                if (avatarContainer != null) {
                    avatarContainer.handleTouch(event, -avatarOffsetY);
                }
            }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Switches between the avatar mode (0) and the honeycomb mode (1).
     */
    public void setMode(int mode) {
        // mode is static, so every PlayLayout sees this assignment.
        this.mode = mode;

        switch (mode) {
        // Avatar mode adds the avatar before removing the honeycomb, matches the elements against
        // id -1, and turns touch off.
        case 0:
            addAvatarContainer();
            removeHoneycombView();
            avatarContainer.setVisibility(View.VISIBLE);
            showElement(-1);
            touchEnabled = false;

            // The listener receives the new mode as the second argument: 0 here and 1 below.
            if (listener != null)
                listener.onEvent(1, 0, null);
            break;

        case 1:
            // Honeycomb mode hides the reveal bars and disables touch; setupViews turns touch back
            // on afterwards.
            touchEnabled = false;
            lineVisible = false;
            addHoneycombView();
            removeAvatarContainer();
            if (listener != null)
                listener.onEvent(1, 1, null);
            break;
        }
    }

    /**
     * Leaves mode unchanged. It stops the reveal, shows element 4 (the apps container), re-expands
     * the honeycomb if present, and reports mode 1.
     */
    public void returnToHoneycomb() {
        if (avatarContainer != null) {
            avatarContainer.setRevealPosition(0);
        }

        sliderOffset = 0;
        animating = false;
        showElement(4);

        if (honeycombView != null) {
            honeycombView.setVisibility(View.VISIBLE);
            honeycombView.expand();
        }

        if (listener != null)
            listener.onEvent(1, 1, null);

        // Progress 100 opens the element's clip band fully, past the 98 at which BaseElements
        // already shows its whole height.
        if (currentElement != null)
            currentElement.setProgress(100);
    }

    /**
     * Only arms the animation: stepAnimation runs from dispatchDraw, and invalidate requests the
     * first of those frames.
     */
    public void startAnimation() {
        animating = true;
        lineVisible = true;
        animPhase = 0;

        if (avatarContainer != null) {
            avatarContainer.setRevealPosition(0);
            avatarContainer.setAnimationStep(24);
        }

        revealWidth = sliderOffset = 0;
        invalidate();
    }

    
    /**
     * Each call advances one step and invalidates, so drawing keeps looping until phase 2 clears
     * animating. For example, with layoutWidth 720 and a step of 10, the width reaches 370 after
     * 37 frames, which exceeds 360, so it is set to 361 and the slide begins.
     */
    private void stepAnimation() {

        if (!animating)
            return;

        switch (animPhase) {
        case 0:
            revealWidth += revealStepX;

            if (revealWidth > layoutWidth / 2) {
                revealWidth = layoutWidth / 2 + 1;
                animPhase = 1;
            }
            // The bars cover the rows from revealTopMargin to revealBottomMargin below
            // sliderOffset, growing inward from each edge.
            leftRevealRect.set(0, sliderOffset + revealTopMargin, revealWidth,
                    sliderOffset + revealBottomMargin);
            rightRevealRect.set(layoutWidth - revealWidth, sliderOffset
                    + revealTopMargin, layoutWidth, sliderOffset
                    + revealBottomMargin);
            break;

        case 1:
            sliderOffset += revealStepY;

            // The slide stops at maxSliderOffset, and phase 2 ends the animation on the next
            // frame.
            if (sliderOffset > maxSliderOffset) {
                sliderOffset = maxSliderOffset;
                animPhase = 2;
            }
            leftRevealRect.set(0, sliderOffset + revealTopMargin, revealWidth,
                    sliderOffset + revealBottomMargin);
            rightRevealRect.set(layoutWidth - revealWidth, sliderOffset
                    + revealTopMargin, layoutWidth, sliderOffset
                    + revealBottomMargin);
            if (avatarContainer != null) {
                // The avatar receives the bars' bottom edge as its reveal position.
                avatarContainer.setRevealPosition(sliderOffset + revealBottomMargin);
            }
            break;

        case 2:
            animating = false;
            break;
        }
        // In phase 2 this gives one more frame, whose stepAnimation call returns at once because
        // animating is false.
        invalidate();
    }

    @Override
    public void setProgress(float progress) {
        // Does nothing when no element is selected.
        if (currentElement != null)
            currentElement.setProgress(progress);
    }

    @Override
    public void selectElement(int id) {
        showElement(id);
    }

    private void showElement(int id) {
        // Only BaseElements children are affected. An id match is shown and becomes currentElement
        // (the last one if several match), and all others are hidden. With no match,
        // currentElement stays null.
        currentElement = null;
        View v = null;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            v = getChildAt(i);
            if (v == null || !(v instanceof BaseElements)) {
                continue;
            }
            if (v.getId() == id) {
                v.setVisibility(View.VISIBLE);
                currentElement = (BaseElements) v;
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShow() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child that implements EvaViewListener receives the call, in child order.
            if (isLifecycleView(getChildAt(i))) {
                ((EvaViewListener) getChildAt(i)).onShow();
            }
        }
    }

    @Override
    public void onResume() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (isLifecycleView(getChildAt(i))) {
                ((EvaViewListener) getChildAt(i)).onResume();
            }
        }
    }

    @Override
    public void onPause() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (isLifecycleView(getChildAt(i))) {
                ((EvaViewListener) getChildAt(i)).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (isLifecycleView(getChildAt(i))) {
                ((EvaViewListener) getChildAt(i)).onStop();
            }
        }
        // After the children stop, the bitmaps and child references are dropped, and dispatchDraw
        // then draws only the children.
        releaseResources();
    }

    /**
     * Releases the honeycomb and avatar, stops the sms, call and date containers, and clears their
     * references along with currentElement.
     */
    public void releaseResources() {
        clearBitmaps();

        if (honeycombView != null) {
            honeycombView.release();
            honeycombView = null;
        }
        if (avatarContainer != null) {
            avatarContainer.recycle();
            avatarContainer = null;
        }
        if (smsContainer != null) {
            smsContainer.onStop();
            smsContainer = null;
        }
        if (callContainer != null) {
            callContainer.onStop();
            callContainer = null;
        }
        if (dateContainer != null) {
            dateContainer.onStop();
            dateContainer = null;
        }
        currentElement = null;
    }

    /**
     * Only drops the references. With spotlightRight null, dispatchDraw skips the overlay and
     * loadBitmaps would load the set again.
     */
    private void clearBitmaps() {
        if (spotlightRight != null) {
            spotlightRight = null;
        }
        if (spotlightLeft != null) {
            spotlightLeft = null;
        }
        if (leftRim != null) {
            leftRim = null;
        }
        if (rightRim != null) {
            rightRim = null;
        }
        if (pushImage != null) {
            pushImage = null;
        }
        if (spotlightLine != null) {
            spotlightLine = null;
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Results go only to BaseElements children that also implement EvaViewListener.
            if (v == null || !(v instanceof BaseElements)) {
                continue;
            }

            BaseElements be = (BaseElements) v;

            if (isLifecycleView(be)) {
                ((EvaViewListener) be)
                        .onResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean isLifecycleView(View v) {
        return v != null && v instanceof EvaViewListener;
    }

    /**
     * Sets the listener that setMode and returnToHoneycomb notify of mode changes.
     */
    public void setCallback(EvaEventListener listener) {
        this.listener = listener;
    }
}
