/*
 * Drives the switch strip's editing screens: the detail page opened from the strip's edit icon,
 * the screens that single slots open, and the reorder screen whose saved order or returned result
 * the strip then shows. Tests set phone state such as wifi, volumes and settings before opening
 * the panel, find detail cells by their label, and deliver activity results by hand. The panel's
 * requests must therefore be fetched before the activities they name are built. cell, drag and
 * tapCell work on laid-out view positions, so they run only after setup.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.openPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.startPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.setting.SettingView;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.DragActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.EditActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchDetailContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchDetailItem;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitcherLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LightActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LockScreenActivity;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.BaseIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class EditTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The detail page's cell whose label is the given text. */
    private static ViewGroup cell(View view, String label) {
        // Depth-first search in child order for a group of exactly two children whose second child
        // is a TextView with the given text; the first match wins, null means none, and views that
        // are not groups are leaves.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 2 && group.getChildAt(1) instanceof TextView
                    && label.equals(((TextView) group.getChildAt(1)).getText().toString())) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = cell(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One finger down at the first view's centre, moved to the second's, and lifted there. */
    private static void drag(View from, View to) {
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        // Start and end are view centres in window coordinates, the space the root view dispatches
        // in.
        float x0 = a[0] + from.getWidth() / 2f, y0 = a[1] + from.getHeight() / 2f;
        float x1 = b[0] + to.getWidth() / 2f, y1 = b[1] + to.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Seven events 30 ms apart: down at step 0, moves at steps 1 to 5 with f = 0.2 up to 1.0,
        // and up at step 6, where f stays 1. A drag from (100, 200) to (300, 200) moves through x
        // 140, 180, 220, 260, 300 and lifts at 300.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 5) / 5f;
            MotionEvent event = MotionEvent.obtain(now, now + 30 * step, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            // Dispatched at the root, so parents on the path can intercept the gesture.
            from.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs work that the drop posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail page as the strip's edit icon opens it, on a phone whose rotation setting is set. */
    private EditActivity openDetailPage(EvaThActivity panel) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        View editIcon = find(find(panel, SwitcherLayout.class), BaseIcon.class);
        tap(editIcon, editIcon.getWidth() / 2, editIcon.getHeight() / 2);
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        // The edit icon's request uses code 16, the same code the settings view's switch cell uses
        // in the last test.
        assertEquals(16, request.requestCode);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** Scrolls the detail page's cell with the label into view and taps it. */
    private ViewGroup tapCell(EditActivity edit, int label) {
        ViewGroup slot = cell(edit.getWindow().getDecorView(), app.getString(label));
        // Scrolls the cell into view and clears earlier starts, so started() returns what this tap
        // launched.
        slot.requestRectangleOnScreen(new Rect(0, 0, slot.getWidth(), slot.getHeight()), true);
        shadowOf(app).clearNextStartedActivities();
        tap(slot, slot.getWidth() / 2, slot.getHeight() / 2);
        return slot;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void editIconOpensTheDetailPageWhereSlotsToggleSlidersSetVolumesAndOkOpensTheReorderScreen() {
        // Wifi off, ringer normal at ring volume 1 and bluetooth off are the known starting
        // states, so wifi being on afterwards can only come from the tap.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        BluetoothAdapter.getDefaultAdapter().disable();
        EditActivity edit = openDetailPage(openPanel());
        // The detail page gets 28 switch ids, and each of the seven listed labels must have a cell
        // with an icon.
        assertEquals(28, edit.getIntent().getIntArrayExtra("switchIds").length);
        for (int label : new int[] { R.string.switch_wifi, R.string.switch_bluetooth, R.string.switch_sync,
                R.string.switch_flash, R.string.switch_airplane, R.string.switch_lock_screen, R.string.switch_reboot }) {
            ViewGroup slot = cell(edit.getWindow().getDecorView(), app.getString(label));
            assertNotNull(app.getString(label), slot);
            assertNotNull(((ImageView) slot.getChildAt(0)).getDrawable());
        }
        tapCell(edit, R.string.switch_wifi);
        assertTrue(wifi.isWifiEnabled());

        SeekBar ring = (SeekBar) edit.findViewById(R.id.slider1);
        // A tap at 90% of the slider's width must set progress above half, and the ring volume
        // must equal progress scaled to the stream's range and rounded: with a seek max of 100, a
        // stream max of 7 and progress 90, that is round(6.3) = 6.
        tap(ring, ring.getWidth() * 0.9f, ring.getHeight() / 2f);
        assertTrue(ring.getProgress() > ring.getMax() / 2);
        assertEquals(Math.round(ring.getProgress() * audio.getStreamMaxVolume(AudioManager.STREAM_RING)
                / (float) ring.getMax()), audio.getStreamVolume(AudioManager.STREAM_RING));
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
        // Ring is at 3 and notification at 1, so the expected progress of 4 after the volume-up
        // key is one step above the ring volume.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, ring.getProgress());

        shadowOf(app).clearNextStartedActivities();
        // OK must start the reorder screen and finish the detail page.
        edit.findViewById(R.id.okText).performClick();
        Intent reorder = shadowOf(app).getNextStartedActivity();
        assertEquals(DragActivity.class.getName(), reorder.getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void flashSlotWithoutAnLedOpensTheLightScreenWhichAFingerLiftCloses() {
        // The flash cell is expected to open the light screen, and a tap on that screen's content
        // view to finish it.
        tapCell(openDetailPage(openPanel()), R.string.switch_flash);
        Intent open = started();
        assertEquals(LightActivity.class.getName(), open.getComponent().getClassName());
        LightActivity light = Robolectric.buildActivity(LightActivity.class, open).setup().get();
        View screen = ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
        tap(screen, 300, 600);
        assertTrue(light.isFinishing());
    }

    @Test
    public void sdCardSlotEndsInItsStateBroadcastWithoutAMountServiceWhetherMountingOrUnmounting() {
        EditActivity edit = openDetailPage(openPanel());
        // Runs once with storage removed and once mounted; broadcasts are cleared each round, so
        // the last one belongs to this tap.
        for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
            ShadowEnvironment.setExternalStorageState(state);
            shadowOf(app).clearBroadcastIntents();
            tapCell(edit, R.string.switch_sd_volume);
            // Six seconds of looper time let delayed work finish before the last broadcast is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals("touch_helper_theme_eva_switch_sd_volume_mount_change", sent.get(sent.size() - 1).getAction());
        }
    }

    @Test
    public void lockSlotAsksForDeviceAdminUntilGrantedThenLocksTheScreen() {
        tapCell(openDetailPage(openPanel()), R.string.switch_lock_screen);
        Intent open = started();
        assertEquals(LockScreenActivity.class.getName(), open.getComponent().getClassName());
        // Without an active admin, the lock screen asks to add one, naming a receiver that must
        // carry device-admin metadata.
        Robolectric.buildActivity(LockScreenActivity.class, open).setup();
        Intent ask = started();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertNotNull(app.getPackageManager().queryBroadcastReceivers(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setComponent(admin), PackageManager.GET_META_DATA).get(0).activityInfo.metaData.get(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA));

        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(admin);
        // Once the admin is active, a second launch locks the keyguard.
        Robolectric.buildActivity(LockScreenActivity.class, open).setup();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void aSwitchDraggedFromTheDrawerIntoTheDisplayAreaIsSavedAndTheStripShowsIt() {
        ActivityController<EvaThActivity> panel = startPanel();
        SwitchDetailContainer strip = (SwitchDetailContainer) find(panel.get(), SwitchDetailContainer.class);
        // The strip starts with 5 tiles and order[9] holds id 10; the panel is stopped while the
        // reorder screen runs.
        assertEquals(5, strip.getChildCount());
        View editIcon = find(find(panel.get(), SwitcherLayout.class), BaseIcon.class);
        tap(editIcon, editIcon.getWidth() / 2, editIcon.getHeight() / 2);
        int[] order = shadowOf(panel.get()).getNextStartedActivityForResult().intent.getIntArrayExtra("switchIds");
        assertEquals(10, order[9]);
        panel.pause().stop();

        Intent open = new Intent(app, DragActivity.class).putExtra("switchIds", order).putExtra("widgetId", 1);
        DragActivity reorder = Robolectric.buildActivity(DragActivity.class, open).setup().get();
        ViewGroup rows = (ViewGroup) reorder.findViewById(R.id.drag_slots);
        // Item 1 of rows child 2 is dragged onto item 2 of rows child 1; after save and confirm,
        // slot 5 must hold id 10 both in the repository and in the result intent.
        View haptic = ((ViewGroup) rows.getChildAt(2)).getChildAt(1);
        View emptyDisplaySlot = ((ViewGroup) rows.getChildAt(1)).getChildAt(2);
        drag(haptic, emptyDisplaySlot);
        reorder.findViewById(R.id.drag_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reorder.isFinishing());
        int[] saved = new SwitchStateRepository(app).loadSwitches();
        assertEquals(10, saved[5]);
        assertEquals(10, shadowOf(reorder).getResultIntent().getIntArrayExtra("switchIds")[5]);

        // No result is handed to the panel here, so the sixth tile after resuming must come from
        // the saved order; one second of looper time lets the strip reload.
        panel.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(6, strip.getChildCount());
    }

    @Test
    public void settingViewsSwitchCellOpensTheReorderScreenWhoseResultTheStripShowsWithLiveStates() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Wifi, rotation and airplane mode are all turned on, so the tiles checked at the end have
        // on states to show.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        ActivityController<EvaThActivity> controller = startPanel();
        EvaThActivity panel = controller.get();
        tap(find(panel, PlayLayout.class), 360, 600);
        // After the play layout tap, the setting view's switch_config cell asks for the reorder
        // screen directly, with the same code 16.
        View cell = find(panel, SettingView.class).findViewById(R.id.switch_config);
        tap(cell, cell.getWidth() / 2, cell.getHeight() / 2);
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(16, request.requestCode);
        assertEquals(DragActivity.class.getName(), request.intent.getComponent().getClassName());
        controller.pause().stop();

        // The clone leaves the request's array unchanged; ids from slots 20 and 12 move into slots
        // 5 and 6, and their old slots become 0, so no id appears twice.
        int[] order = request.intent.getIntArrayExtra("switchIds").clone();
        order[5] = order[20];
        order[6] = order[12];
        order[20] = order[12] = 0;
        // The result is delivered after start and before resume, the order in which an activity
        // receives results.
        controller.restart().start();
        shadowOf(panel).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("switchIds", order));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) find(panel, SwitchDetailContainer.class);
        // Seven tiles: the five from before plus the two moved in.
        assertEquals(7, strip.getChildCount());
        for (int tile : new int[] { 0, 5, 6 }) {
            assertTrue(SwitchTest.shows((SwitchDetailItem) strip.getChildAt(tile), 1));
        }
    }
}
