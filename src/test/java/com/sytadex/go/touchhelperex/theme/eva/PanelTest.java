package com.sytadex.go.touchhelperex.theme.eva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.eva.ui.EvaView;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.setting.SettingView;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.SwitchIds2;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandler;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandlerFactory;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    private EvaThActivity openPanel() {
        ActivityController<EvaThActivity> controller = Robolectric.buildActivity(EvaThActivity.class)
                .setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return controller.get();
    }

    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void applicationStartsCrashReporter() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
    }

    @Test
    public void panelOpensWithTitleStripPlayAreaAndSettingView() {
        EvaThActivity activity = openPanel();
        EvaView evaView = (EvaView) find((ViewGroup) activity.getWindow().getDecorView(), EvaView.class);
        assertNotNull(evaView);
        assertNotNull(find(evaView, PlayLayout.class));
        assertNotNull(find(evaView, SettingView.class));
    }

    @Test
    public void modeButtonSwitchesBetweenAvatarAndHoneycomb() {
        EvaThActivity activity = openPanel();
        EvaView evaView = (EvaView) find((ViewGroup) activity.getWindow().getDecorView(), EvaView.class);
        int before = PlayLayout.mode;
        evaView.onEvent(0, -1, null);
        assertEquals(1 - before, PlayLayout.mode);
        evaView.onEvent(0, -1, null);
        assertEquals(before, PlayLayout.mode);
    }

    @Test
    public void eachSwitchIdGetsTheHandlerOfThatType() {
        Context context = RuntimeEnvironment.getApplication();
        int[] ids = { 2, 3, 4, 5, 6, 7, 10, 11, 13, 14, 15, 16, 18, 21, 1, 9, 12, 19 };
        for (int id : ids) {
            SwitchHandler handler = SwitchHandlerFactory.getInstance().getHandler(context, id);
            assertEquals(id, handler.getType());
            assertTrue(handler == SwitchHandlerFactory.getInstance().getHandler(context, id));
        }
    }

    @Test
    public void ringerTileTogglesRingerMode() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        SwitchHandlerFactory.getInstance().getHandler(context, 5).toggle();
        assertTrue(audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
    }

    @Test
    public void stripShowsNonEmptyDisplaySlotsOnly() {
        int[] slots = new int[28];
        slots[0] = 21;
        slots[2] = 15;
        slots[9] = 11;
        int[] shown = SwitchIds2.convert(slots);
        assertEquals(2, shown.length);
        assertEquals(21, shown[0]);
        assertEquals(15, shown[1]);
        assertEquals(2, SwitchIds2.convert(shown).length);
    }
}
