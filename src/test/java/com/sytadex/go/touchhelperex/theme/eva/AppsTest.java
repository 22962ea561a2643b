/*
 * Drives the apps element of the panel under Robolectric. Packages are registered with the shadow
 * package manager as launcher apps, the panel is opened and its play layout tapped to show the
 * apps row. The tests then check which apps the row shows, what a tap starts, how the chooser
 * activity pages and returns its choice, and what cancelling or having no apps does. The chooser
 * is built from the intent the panel asked to start for a result, and its result is handed back to
 * the panel by hand, so each result test must fetch that request before building the chooser.
 * waitFor is shared with other tests for work that finishes on later looper turns.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.field;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.openPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.swipe;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.APPsContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.APPsDetailContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.ChoiceAPPsActivity;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.EmptyAPPsView;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.app.SelectableGridView;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.DotIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The qualifiers fix a 320 by 569 dp screen at 360 dpi, so one dp is 2.25 px and the screen is 720
 * px wide; the fixed pixel taps below depend on this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class AppsTest {

    /**
     * The first test expects exactly these five to show when nothing has been chosen yet, with any
     * extra installed package left out.
     */
    private static final String[] DEFAULTS_INSTALLED = { "com.android.contacts", "com.android.camera",
            "com.android.settings", "com.android.music", "com.android.gallery3d" };

    /** A launcher app on the phone, as its package manager knows it. */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the text after the last dot, so org.example.notes is labelled notes;
        // lastIndexOf gives -1 for a name without dots, which keeps the whole name.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Each package gets one activity named pkg.Main with a MAIN/LAUNCHER filter, which is what
        // a launcher query matches; the first test expects a tap to start this component.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked so
        // install needs no throws clause.
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper until done holds, for a minute at most: a busy machine is slow, not wrong. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // done is polled before each pause, so a condition that already holds returns at once;
        // otherwise the loop sleeps 20 ms and runs queued main-looper work, about 3000 rounds in
        // the 60 s budget.
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the deadline, so a timeout fails with an assertion instead of
        // returning quietly.
        assertTrue(done.call());
    }

    /**
     * Set by openAppsElement; tests that read the started-for-result requests need this same
     * activity instance.
     */
    private EvaThActivity panel;

    private APPsContainer openAppsElement() throws Exception {
        panel = openPanel();
        PlayLayout play = (PlayLayout) find(panel, PlayLayout.class);
        // The test expects this fixed tap on the play layout to reveal the apps element, which the
        // visibility check just after confirms.
        tap(play, 360, 600);
        final APPsContainer apps = (APPsContainer) find(play, APPsContainer.class);
        assertEquals(View.VISIBLE, apps.getVisibility());
        // The row fills in asynchronously, so its first child is awaited before any test counts
        // children.
        waitFor(() -> row(apps).getChildCount() > 0);
        return apps;
    }

    private static APPsDetailContainer row(APPsContainer apps) {
        return (APPsDetailContainer) find(apps, APPsDetailContainer.class);
    }

    /**
     * Pops the next started activity from the application's queue; called on its own, it drains
     * earlier starts so the next call sees only the intent that a tap started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chosenAppsShowFromTheDefaultsAndATapStartsOne() throws Exception {
        for (String pkg : DEFAULTS_INSTALLED) install(pkg);
        install("org.example.notes");
        APPsDetailContainer row = row(openAppsElement());
        // Five defaults are shown and the notes package is not.
        assertEquals(5, row.getChildCount());
        started();
        View first = row.getChildAt(0);
        tap(first, first.getWidth() / 2, first.getHeight() / 2);
        assertEquals(new ComponentName("com.android.contacts", "com.android.contacts.Main"), started().getComponent());

        // A swipe from 90% to 10% of the row's width, right to left, is expected to move to page
        // index 1 with scrollX of exactly one row width.
        swipe(row, row.getWidth() * 0.9f, row.getWidth() * 0.1f, row.getHeight() / 2);
        assertEquals(1, row.getScroller().getCurrentIndex());
        assertEquals(row.getWidth(), row.getScrollX());
    }

    @Test
    public void addButtonChoosesAppsOnPagesWithDotsAndFinishShowsTheChoice() throws Exception {
        for (String pkg : DEFAULTS_INSTALLED) install(pkg);
        // Fifteen extras, app a to app o, make 20 installed packages with the defaults.
        for (int i = 0; i < 15; i++) install("org.example.app" + (char) ('a' + i));
        APPsContainer apps = openAppsElement();
        View add = apps.findViewById(517);
        tap(add, add.getWidth() / 2, add.getHeight() / 2);
        // The panel asked for a result with request code 1 and the chooser class; the chooser is
        // then built from that same intent, so it sees what the panel passed.
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(ChoiceAPPsActivity.class.getName(), request.intent.getComponent().getClassName());

        final ChoiceAPPsActivity choice = Robolectric.buildActivity(ChoiceAPPsActivity.class, request.intent).setup().get();
        final SelectableGridView grid = (SelectableGridView) choice.findViewById(R.id.multi_check_viewgroup);
        waitFor(() -> grid.getChildCount() > 0);
        DotIndicator dots = (DotIndicator) choice.findViewById(R.id.indicator);
        // With 20 apps the test expects two grid pages and a two-dot indicator resting on dot 0.
        assertEquals(2, grid.getChildCount());
        assertEquals(2, field(dots, "count"));
        assertEquals(0, field(dots, "current"));
        swipe(grid, grid.getWidth() * 0.9f, grid.getWidth() * 0.1f, grid.getHeight() / 4);
        assertEquals(1, field(dots, "current"));

        GridView secondPage = (GridView) grid.getChildAt(1);
        // Two items on the second page are picked; the result is expected to hold 7 packages, the
        // 5 shown before plus these 2.
        for (int position = 0; position < 2; position++) {
            secondPage.performItemClick(null, position, position);
        }
        choice.findViewById(R.id.finish_btn).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        List<String> chosen = shadowOf(choice).getResultIntent().getStringArrayListExtra("app_for_choice_pkgs_key");
        assertEquals(7, chosen.size());

        // The result is delivered by hand against the original request intent, which is what
        // matches it to request code 1.
        shadowOf(panel).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals(7, row(apps).getChildCount());
    }

    @Test
    public void cancelKeepsTheChoice() throws Exception {
        for (String pkg : DEFAULTS_INSTALLED) install(pkg);
        APPsContainer apps = openAppsElement();
        apps.findViewById(517).performClick();
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        final ChoiceAPPsActivity choice = Robolectric.buildActivity(ChoiceAPPsActivity.class, request.intent).setup().get();
        final SelectableGridView grid = (SelectableGridView) choice.findViewById(R.id.multi_check_viewgroup);
        waitFor(() -> grid.getChildCount() > 0);
        ((GridView) grid.getChildAt(0)).performItemClick(null, 0, 0);
        choice.findViewById(R.id.cancle_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
        shadowOf(panel).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(choice).getResultIntent());
        assertEquals(5, row(apps).getChildCount());
    }

    @Test
    public void withNoChosenAppsTheEmptyViewShowsItsText() throws Exception {
        // Nothing is installed, so the row holds only the empty view, whose text field must be the
        // no-choice string.
        APPsDetailContainer row = row(openAppsElement());
        assertEquals(1, row.getChildCount());
        EmptyAPPsView empty = (EmptyAPPsView) row.getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_no_choice_apps), field(empty, "text"));
    }
}
