/*
 * Drives the panel activity end to end under Robolectric. Each test resets process-wide
 * singletons, starts the activity and waits for its switch strip to fill. It then sends touches
 * through the window and draws frames, so animations that advance in draw code move on. The static
 * helpers find, tap, swipe, drawFrames, field and openPanel are shared with SmsTest, and
 * reflection reads private view state. Points given to tap and swipe are relative to the view
 * passed in and, on the default screen, equal layout units. The last tests call the switch
 * handlers and slot conversion directly, with no panel.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;
import com.sytadex.go.touchhelperex.theme.eva.ui.EvaView;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.avatar.AvatarContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.SelectContactActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.honeycomb.HoneycombView;
import com.sytadex.go.touchhelperex.theme.eva.ui.setting.SettingView;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchDetailContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchIds;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandler;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.touchhelperex.theme.eva.ui.title.LeftView;
import com.sytadex.go.touchhelperex.theme.eva.ui.title.RightView;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The panel on a 720x1280 screen of density 2.25, where the 720-wide layout units are pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class PanelTest {

    /** Robolectric gives each test a fresh application but keeps statics; a fresh process has none. */
    static void freshProcess() {
        try {
            // Each name is resolved under the theme.eva package, and each class keeps its single
            // object in a static field called instance.
            for (String type : new String[] { "db.ConfigManager", "ui.switcher.handler.SwitchHandlerFactory",
                    "ui.play.call.CallRecordLoader", "ui.play.call.data.CallDataLoader", "ui.play.call.IconLoader" }) {
                Field instance = Class.forName("com.sytadex.go.touchhelperex.theme.eva." + type).getDeclaredField("instance");
                instance.setAccessible(true);
                // Nulling the field drops the object an earlier test built, so it is not reused
                // with that test's application.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a renamed class or a removed field, surface as
            // AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // The shadow's listener list is static too; observers left by an earlier panel would
        // otherwise still be called when the sync flag changes.
        PhoneSyncService.listeners.clear();
        SelectContactActivity.getSelectedIds().clear();
    }

    /** The panel as the host starts it, once its switch strip has loaded off the UI thread. */
    static ActivityController<EvaThActivity> startPanel() {
        freshProcess();
        // setup() runs create, start, post-create, resume and visible, so the views are attached
        // and laid out before any lookup.
        ActivityController<EvaThActivity> controller = Robolectric.buildActivity(EvaThActivity.class).setup();
        // Runs every main-looper task due within two seconds of looper time, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Captured before the wait so that the condition re-reads the child count each time it is
        // checked.
        final ViewGroup strip = (ViewGroup) find(controller.get(), SwitchDetailContainer.class);
        try {
            // The strip fills from work off the main thread, so its first child is awaited rather
            // than asserted at once.
            AppsTest.waitFor(() -> strip.getChildCount() > 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return controller;
    }

    static EvaThActivity openPanel() {
        return startPanel().get();
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, and children go in
     * index order. The first match is returned, or null when nothing matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View find(EvaThActivity activity, Class<?> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** A finger down and up at (x, y) of the view, sent through the window as the screen would. */
    static void tap(View view, float x, float y) {
        // Converts the view-local point to window coordinates. With the view at (0, 120) in the
        // window, tap(view, 650, 110) dispatches at (650, 230).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
            // Sending the event to the root lets every parent hit-test and intercept it, as a real
            // touch would.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the click handlers and other tasks the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn across the view from fromX to toX at y, then the frames that settle it. */
    static void swipe(View view, float fromX, float toX, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            // Twelve events in all: DOWN at step 0, ten MOVEs, then UP at step 11.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // min(step, 10) keeps the UP on the last MOVE's position. From 500 to 100, step 3
            // gives 500 - 400 * 3 / 10 = 380, and steps 10 and 11 both give 100.
            float x = fromX + (toX - fromX) * Math.min(step, 10) / 10;
            // Events 20 ms apart make the gesture last 220 ms, giving the drag a measurable speed.
            MotionEvent event = MotionEvent.obtain(now, now + 20 * step, action, at[0] + x, at[1] + y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Sized to the 720x1280 screen of the class's default qualifiers.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // Forty 16 ms steps cover 640 ms of looper time. Each step also draws the window, since
        // computeScroll runs during drawing and scroll positions settle there.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            view.getRootView().draw(canvas);
        }
    }

    static void drawFrames(View view, int frames) {
        View screen = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Draws only this view and never runs the looper, so only state that moves inside draw
        // code advances.
        for (int i = 0; i < frames; i++) view.draw(canvas);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class: a field declared in a superclass
        // throws NoSuchFieldException, and primitive values come back boxed.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Returns the id of the single visible BaseElements child, or -1 if none is visible. A second
     * visible child fails the assertion inside the loop.
     */
    private static int shownElement(PlayLayout play) {
        int shown = -1;
        for (int i = 0; i < play.getChildCount(); i++) {
            View child = play.getChildAt(i);
            if (child instanceof BaseElements && child.getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = child.getId();
            }
        }
        return shown;
    }

    @Test
    public void applicationStartsCrashReporter() {
        // By name: the handler is JVM-wide, and a test in another Robolectric sandbox may have set its own copy.
        assertEquals(ErrorReporter.class.getName(), Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }

    @Test
    public void panelOpensWithTitleStripPlayAreaAndSettingViewAndStartsTheKeepAliveService() {
        EvaThActivity activity = openPanel();
        EvaView evaView = (EvaView) find(activity, EvaView.class);
        assertNotNull(evaView);
        assertNotNull(find(evaView, LeftView.class));
        assertNotNull(find(evaView, PlayLayout.class));
        assertNotNull(find(evaView, SettingView.class));
        // Takes the first service start recorded for the activity, which must be the keep-alive
        // service.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PersistentService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void modeButtonRevealsTheAvatarWhoseTapPlaysAnExpressionAndReturnsToHoneycomb() throws Exception {
        EvaThActivity activity = openPanel();
        PlayLayout play = (PlayLayout) find(activity, PlayLayout.class);
        RightView modeButton = (RightView) find(activity, RightView.class);
        tap(modeButton, 650, 110);
        // Mode 0 is the avatar view: the avatar is added and the honeycomb is removed from the
        // play area.
        assertEquals(0, PlayLayout.mode);
        AvatarContainer avatar = (AvatarContainer) find(play, AvatarContainer.class);
        assertNull(find(play, HoneycombView.class));
        // clipHeight starts at 0 and grows only as the play area is drawn; after 120 draws it
        // passes 700.
        assertEquals(0, field(avatar, "clipHeight"));
        drawFrames(play, 120);
        assertTrue((Integer) field(avatar, "clipHeight") > 700);

        // The tap starts an expression: toggleCount reads 4 and animating is true at once, before
        // any frame is drawn.
        tap(avatar, 360, 400);
        assertEquals(4, field(avatar, "toggleCount"));
        assertEquals(true, field(avatar, "animating"));

        // Only real time passes here; the paused looper's clock stands still and no frames are
        // drawn.
        Thread.sleep(510);
        tap(modeButton, 650, 110);
        assertEquals(1, PlayLayout.mode);
        // Leaving mode 0 removes the avatar rather than hiding it, and the honeycomb returns with
        // element 4 shown.
        assertNull(find(play, AvatarContainer.class));
        assertEquals(View.VISIBLE, find(play, HoneycombView.class).getVisibility());
        assertEquals(4, shownElement(play));
    }

    @Test
    public void eachHoneycombCellShowsItsElementAndATapElsewhereSelectsNothing() {
        EvaThActivity activity = openPanel();
        PlayLayout play = (PlayLayout) find(activity, PlayLayout.class);
        // This tap brings up the honeycomb with element 4 shown, as the next asserts check.
        tap(play, 360, 600);
        HoneycombView honeycomb = (HoneycombView) find(play, HoneycombView.class);
        assertEquals(View.VISIBLE, honeycomb.getVisibility());
        assertEquals(4, shownElement(play));
        for (int id = 4; id >= 1; id--) {
            // Cell centres fall at 180 * id - 90: id 4 at 630, id 3 at 450, id 2 at 270 and id 1
            // at 90. Each tap leaves that element alone visible.
            tap(play, 180 * id - 90, 100);
            assertEquals(id, shownElement(play));
        }
        // x = 360 is where the 180-wide spans of ids 2 and 3 meet, and (10, 900) is far below the
        // cell row. Neither tap changes the shown element, so id 1 stays.
        tap(play, 360, 100);
        tap(play, 10, 900);
        assertEquals(1, shownElement(play));
    }

    @Test
    public void clockTapStartsTheFirstInstalledClockApp() {
        // The package declares no activities, so the DeskClock class name checked below does not
        // come from this install.
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.google.android.deskclock";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(clock);
        EvaThActivity activity = openPanel();
        // Consumes the keep-alive service start.
        shadowOf(activity).getNextStartedService();
        tap(find(activity, LeftView.class), 100, 100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.deskclock", started.getComponent().getPackageName());
        assertEquals("com.android.deskclock.DeskClock", started.getComponent().getClassName());
    }

    @Test
    public void backKeyFinishesThePanel() {
        ActivityController<EvaThActivity> panel = startPanel();
        EvaThActivity activity = panel.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down and up pair of the back key is enough to finish the panel.
        assertTrue(activity.isFinishing());
        // A frame drawn after the panel released its views.
        panel.pause().stop().destroy();
        // Nothing is asserted; the test fails only if drawing the destroyed window throws.
        drawFrames(activity.getWindow().getDecorView(), 1);
    }

    @Test
    public void twelveHourClockShowsTwelveForTheHourAfterMidnight() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        // 86,400,000 ms, the start of the second day after the epoch in UTC.
        long day = 24 * 3600 * 1000L;
        // Subtracting the zone offset makes the local clock read 00:30. At UTC+2: 86,400,000 +
        // 1,800,000 - 7,200,000 = 81,000,000 ms, which is 22:30 UTC on the first day.
        SystemClock.setCurrentTimeMillis(day + 30 * 60 * 1000L - TimeZone.getDefault().getOffset(day));
        EvaThActivity activity = openPanel();
        // With the 12-hour setting, 00:30 shows as 12:30: digits 1 and 2, the middle entry 10,
        // then 3 and 0.
        assertArrayEquals(new int[] { 1, 2, 10, 3, 0 }, (int[]) field(find(activity, LeftView.class), "digits"));
    }

    /** On a 1080-wide screen the panel draws at 1.125 times its layout units. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAScaledScreenATapOnTheDrawnBodyPlaysAndTheSadEyesSpinWhileClosing() throws Exception {
        EvaThActivity activity = openPanel();
        PlayLayout play = (PlayLayout) find(activity, PlayLayout.class);
        RightView modeButton = (RightView) find(activity, RightView.class);
        // Layout units times widthScale give screen pixels on this screen.
        float scale = DisplayUtil.widthScale;
        Bitmap triangle = (Bitmap) field(modeButton, "triangleBitmap");
        // Taps the centre of the triangle: its unscaled position plus half the bitmap, then
        // scaled.
        tap(modeButton, ((Integer) field(modeButton, "thumbX") + triangle.getWidth() / 2f) * scale,
                ((Integer) field(modeButton, "thumbY") + triangle.getHeight() / 2f) * scale);
        AvatarContainer avatar = (AvatarContainer) find(play, AvatarContainer.class);
        drawFrames(play, 120);
        Bitmap body = (Bitmap) field(avatar, "bodyBitmap");
        // Just inside the right edge of the body as drawn, which lies beyond its unscaled bounds.
        tap(avatar, ((Integer) field(avatar, "bodyX") + body.getWidth()) * scale - 2,
                ((Integer) field(avatar, "bodyY") + body.getHeight() / 2f) * scale);
        assertEquals(true, field(avatar, "animating"));

        // Forces the current expression to the SadShape object from the avatar's own list, matched
        // by simple class name.
        Field shape = AvatarContainer.class.getDeclaredField("currentShape");
        shape.setAccessible(true);
        for (Object each : (List<?>) field(avatar, "shapes")) {
            if (each.getClass().getSimpleName().equals("SadShape")) shape.set(avatar, each);
        }
        // At most 300 rounds of 10 ms real sleep, 10 ms of looper time and one frame, about three
        // seconds in all. The loop stops once animating is false and finishing is true.
        for (int i = 0; i < 300 && (field(avatar, "animating").equals(true) || field(avatar, "finishing").equals(false)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            drawFrames(avatar, 1);
        }
        assertEquals(true, field(avatar, "finishing"));
        float closing = (Float) field(avatar, "rotation");
        drawFrames(avatar, 1);
        // While finishing, a single extra draw must move rotation off its recorded value.
        assertTrue((Float) field(avatar, "rotation") != closing);
    }

    @Test
    public void swipeOnTheStripTurnsToItsNextPage() {
        SwitchStateRepository saved = new SwitchStateRepository(RuntimeEnvironment.getApplication());
        int[] slots = saved.loadSwitches();
        // Moves slots 12, 13 and 14 into 5, 6 and 7 and empties the sources; i = 5 copies slot 12
        // into slot 5, then zeroes slot 12.
        for (int i = 5; i < 8; i++) {
            slots[i] = slots[i + 7];
            slots[i + 7] = 0;
        }
        // Saved before the panel starts, so the strip is built from the edited layout.
        saved.updateSwitchIds(slots);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        EvaThActivity activity = openPanel();
        SwitchDetailContainer strip = (SwitchDetailContainer) find(activity, SwitchDetailContainer.class);
        assertEquals(8, strip.getChildCount());
        assertEquals(0, strip.getScrollX());
        // A leftward drag from x = 500 to x = 100 at mid-height, then frames that settle the
        // scroll.
        swipe(strip, 500, 100, strip.getHeight() / 2);
        assertEquals(1, strip.getScroller().getCurrentIndex());
        // scrollX equal to one strip width shows the scroll settled exactly on page 1.
        assertEquals(strip.getWidth(), strip.getScrollX());
    }

    @Test
    public void eachSwitchIdGetsTheHandlerOfThatType() {
        Context context = RuntimeEnvironment.getApplication();
        int[] ids = { 2, 3, 4, 5, 6, 7, 10, 11, 13, 14, 15, 16, 17, 18, 21, 1, 9, 12, 19 };
        for (int id : ids) {
            SwitchHandler handler = SwitchHandlerFactory.getInstance().getHandler(context, id);
            assertEquals(id, handler.getType());
            // The second request returns the same object, so the factory keeps one handler per id.
            assertTrue(handler == SwitchHandlerFactory.getInstance().getHandler(context, id));
        }
    }

    @Test
    public void ringerTileTogglesRingerMode() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        SwitchHandlerFactory.getInstance().getHandler(context, 5).toggle();
        // Only leaving normal mode is checked, not which mode follows.
        assertTrue(audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
    }

    @Test
    public void stripShowsNonEmptyDisplaySlotsOnly() {
        // 28 slots with non-zero ids at slots 0, 2 and 9; a zero marks an empty slot.
        int[] slots = new int[28];
        slots[0] = 21;
        slots[2] = 15;
        slots[9] = 11;
        // Only 21 and 15 come back, in slot order, so both the empty slots and slot 9 are left
        // out.
        int[] shown = SwitchIds.convert(slots);
        assertEquals(2, shown.length);
        assertEquals(21, shown[0]);
        assertEquals(15, shown[1]);
        // Converting the two-id result again still gives two ids.
        assertEquals(2, SwitchIds.convert(shown).length);
    }
}
