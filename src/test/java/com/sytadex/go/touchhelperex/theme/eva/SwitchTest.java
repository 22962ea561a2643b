/*
 * Tests the panel's switch tiles and the switch handlers behind them. The first test sets the
 * platform state, opens the panel through the PanelTest helpers, and checks that each of the five
 * tiles shows that state. It then checks that a tap changes the platform setting, and that a state
 * broadcast from the platform updates the tile's icon. The second test gets handlers from
 * SwitchHandlerFactory by numeric id and checks the setting each one changes or the screen it
 * opens. The third starts the handlers' activities directly and checks what each one shows.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.field;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.freshProcess;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.openPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchDetailContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchDetailItem;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.BrightnessSettingActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LedFlashActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LightActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.LockScreenActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.RebootActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandlerFactory;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.ToastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class SwitchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Reads the fields "icon" and "icons" by reflection and compares them with ==, so it is true
     * only when the tile holds the exact drawable stored at icons[state].
     */
    static boolean shows(SwitchDetailItem tile, int state) throws Exception {
        return field(tile, "icon") == ((Drawable[]) field(tile, "icons"))[state];
    }

    private void tapTile(SwitchDetailItem tile) {
        // Taps the centre, which needs the tile to be laid out first; with zero size the tap lands
        // at 0,0.
        tap(tile, tile.getWidth() / 2, tile.getHeight() / 2);
    }

    private void platformSays(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // Broadcast delivery is queued on the main looper; idling delivers it to the panel's
        // receivers before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws IndexOutOfBoundsException if nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }

    private String startedClass() {
        // Takes the oldest start still queued, so earlier starts must be consumed or cleared
        // first; if no start is queued this throws NullPointerException.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void stripShowsTheDefaultSwitchesWithStatesAndEachTapTogglesItsOwn() throws Exception {
        // Starting state: Wi-Fi and Bluetooth off, ringer normal, brightness manual at 100, GPS
        // among the allowed location providers.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");

        SwitchDetailContainer strip = (SwitchDetailContainer) find(openPanel(), SwitchDetailContainer.class);
        assertEquals(5, strip.getChildCount());
        SwitchDetailItem wifiTile = (SwitchDetailItem) strip.getChildAt(0);
        SwitchDetailItem bluetoothTile = (SwitchDetailItem) strip.getChildAt(1);
        SwitchDetailItem gpsTile = (SwitchDetailItem) strip.getChildAt(2);
        SwitchDetailItem brightnessTile = (SwitchDetailItem) strip.getChildAt(3);
        SwitchDetailItem ringerTile = (SwitchDetailItem) strip.getChildAt(4);
        assertTrue(shows(wifiTile, 0));
        assertTrue(shows(bluetoothTile, 0));
        // GPS is expected at state 1 because "gps" appears in LOCATION_PROVIDERS_ALLOWED.
        assertTrue(shows(gpsTile, 1));
        assertTrue(shows(ringerTile, 0));
        // Drops any starts made while the panel opened, so startedClass below sees only the screen
        // the brightness tap opens.
        shadowOf(app).clearNextStartedActivities();

        tapTile(wifiTile);
        assertTrue(wifi.isWifiEnabled());
        // A tap changes the setting at once, but the icon is checked only after the state-changed
        // broadcast, which the test delivers itself.
        platformSays(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertTrue(shows(wifiTile, 1));

        tapTile(bluetoothTile);
        assertTrue(bluetooth.isEnabled());
        platformSays(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(shows(bluetoothTile, 1));

        tapTile(gpsTile);
        // GPS is toggled by a broadcast to the settings widget provider, so the test checks the
        // broadcast's target instead of a setting.
        assertEquals("com.android.settings.widget.SettingsAppWidgetProvider", lastBroadcast().getComponent().getClassName());

        tapTile(brightnessTile);
        // One tap raises brightness from 100 to 150 and also opens the brightness screen.
        assertEquals(150, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(BrightnessSettingActivity.class.getName(), startedClass());

        tapTile(ringerTile);
        // Only leaving normal mode is asserted; the broadcast carries whichever mode the tap
        // chose.
        assertTrue(audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
        platformSays(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, audio.getRingerMode()));
        assertTrue(!shows(ringerTile, 0));
    }

    @Test
    public void theOtherSwitchesToggleTheirSettingOrOpenTheirScreen() throws Exception {
        freshProcess();
        // Ids map to handlers as the assertions show: 18 rotation, 10 haptic feedback, 19 airplane
        // mode, 2 screen timeout, 17 auto sync, 6 ringer, 13 light, 9 lock screen, 1 wireless
        // settings, 20 data roaming, 7 reboot.
        SwitchHandlerFactory switches = SwitchHandlerFactory.getInstance();
        // Every toggled setting starts off, so each single toggle is expected to turn it on (0 to
        // 1).
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        ContentResolver.setMasterSyncAutomatically(false);

        switches.getHandler(app, 18).toggle();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        switches.getHandler(app, 10).toggle();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        switches.getHandler(app, 19).toggle();
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON));
        switches.getHandler(app, 2).toggle();
        // Only a change away from 15000 ms is asserted, not the next timeout value.
        assertTrue(Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT) != 15000);

        switches.getHandler(app, 17).toggle();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        // The sync handler also announces the change, with STATUS 1 for the new on state.
        assertEquals("touch_helper_theme_eva_switch_auto_sync_change", lastBroadcast().getAction());
        assertEquals(1, lastBroadcast().getIntExtra("STATUS", -1));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        switches.getHandler(app, 6).toggle();
        // From silent, one toggle moves the ringer to vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        shadowOf(app).clearNextStartedActivities();
        switches.getHandler(app, 13).toggle();
        // Without a camera flash the light handler opens the screen light; after the feature is
        // declared, a freshly fetched handler opens the LED flash screen.
        assertEquals(LightActivity.class.getName(), startedClass());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        switches.getHandler(app, 13).toggle();
        assertEquals(LedFlashActivity.class.getName(), startedClass());
        switches.getHandler(app, 9).toggle();
        assertEquals(LockScreenActivity.class.getName(), startedClass());
        switches.getHandler(app, 1).toggle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        switches.getHandler(app, 20).toggle();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        switches.getHandler(app, 16).toggle();
        // For id 16 the test only checks that some screen was started.
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // The root check runs "su" on the machine the test runs on: with root the confirm screen opens.
        switches.getHandler(app, 7).toggle();
        Intent reboot = shadowOf(app).getNextStartedActivity();
        if (reboot != null) {
            assertEquals(RebootActivity.class.getName(), reboot.getComponent().getClassName());
        } else {
            // Without root, no screen opens and a broadcast carries the reboot_tips text under
            // "extra_toast_string".
            assertEquals(app.getString(R.string.reboot_tips), lastBroadcast().getStringExtra("extra_toast_string"));
        }
    }

    @Test
    public void theSwitchesScreensStartAsTheirHandlersAsk() {
        // ToastActivity shows the string whose resource id arrives in the "stringId" extra.
        Robolectric.buildActivity(ToastActivity.class,
                new Intent(app, ToastActivity.class).putExtra("stringId", R.string.bluetooth_no_adapter)).setup();
        assertEquals(app.getString(R.string.bluetooth_no_adapter), ShadowToast.getTextOfLatestToast());

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 150);
        BrightnessSettingActivity brightness = Robolectric.buildActivity(BrightnessSettingActivity.class).setup().get();
        // A system brightness of 150 becomes a window brightness of 150/255, about 0.588.
        assertEquals(150 / 255f, brightness.getWindow().getAttributes().screenBrightness, 0.001f);
        // One second of looper time is enough for the brightness screen to finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(brightness.isFinishing());

        LightActivity light = Robolectric.buildActivity(LightActivity.class).setup().get();
        // The light screen sets its window to full brightness, 1.
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0.001f);
        // Only checks that the LED flash screen starts without throwing.
        Robolectric.buildActivity(LedFlashActivity.class).setup();

        Robolectric.buildActivity(RebootActivity.class).setup();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The reboot screen asks for confirmation with the reboot_confirm text before going
        // further.
        assertEquals(app.getString(R.string.reboot_confirm), shadowOf(confirm).getMessage().toString());
    }
}
