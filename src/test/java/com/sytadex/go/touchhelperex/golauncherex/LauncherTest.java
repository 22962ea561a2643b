/*
 * Robolectric tests of the launcher entry ViewPageActivity and its services. launch resolves the
 * package's single launcher activity and brings it up, and tearDown destroys it. The get-host
 * button is tested on three paths: it opens the store page when one resolves, shows a toast when
 * GoDownloadService is running, and otherwise starts that service, whose download from a local
 * HTTP server is checked through its progress notification and installer intent. Other tests drive
 * the command broadcasts and the package add and remove receivers, then check the entry's enabled
 * state and whether PersistentService stopped.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytadex.go.touchhelperex.theme.eva.AppsTest;
import com.sytadex.go.touchhelperex.theme.eva.PersistentService;
import com.sytadex.go.touchhelperex.theme.eva.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ViewPageActivity> controller;

    /**
     * Fails unless exactly one launcher activity resolves; setup runs create, start and resume,
     * and idling the main looper lets posted work such as the update dialog run before the test
     * looks.
     */
    private ViewPageActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(app, found.get(0).activityInfo.name);
        controller = Robolectric.buildActivity(ViewPageActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void launcherEntryShowsPagesThatTurn() throws Exception {
        ViewPageActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        int first = pager.getCurrentItem();
        // The test never touches the pager, so the condition can only become true if the activity
        // turns pages on its own.
        AppsTest.waitFor(() -> pager.getCurrentItem() != first);
    }

    @Test
    public void withoutStoreTheButtonDownloadsTheHostShowingItsProgressAndOpensTheInstaller() throws Exception {
        // 22 << 20 is 22 MiB; the last byte is set to 1 so that a truncated or zero-filled file
        // fails the byte comparison.
        final byte[] apk = new byte[22 << 20];
        apk[apk.length - 1] = 1;
        CountDownLatch lastMegabyte = new CountDownLatch(1);
        // The server holds back the last 1 MiB, so the download stalls at 21 of 22 MiB, about
        // 95.45%, which the notification must show as 95.
        HttpServer server = serve(200, apk, lastMegabyte);
        try {
            launch().findViewById(R.id.get_host).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(GoDownloadService.class.getName(), started.getComponent().getClassName());
            // The service is built from the recorded intent and its command run directly, because
            // Robolectric only records the start.
            Robolectric.buildService(GoDownloadService.class, started).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            AppsTest.waitFor(() -> {
                List<Notification> shown = shadowOf(notifications).getAllNotifications();
                return !shown.isEmpty() && shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS) == 95;
            });
            // Releasing the latch lets the last megabyte through, so the download can finish and
            // start the installer.
            lastMegabyte.countDown();
            AppsTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer's data must point to a file that holds exactly the served bytes.
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            lastMegabyte.countDown(); // stop waits for the handler, which waits for this
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Serves a 404 with an empty body; the zero-count latch lets the handler finish at once.
        HttpServer server = serve(404, new byte[0], new CountDownLatch(0));
        try {
            GoDownloadService service = Robolectric.buildService(GoDownloadService.class).create().get();
            // An empty intent goes straight to onStartCommand.
            service.onStartCommand(new Intent(), 0, 1);
            String text = app.getString(R.string.download_failed);
            AppsTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
            // A failed download must not open an installer.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withStoreTheButtonOpensTheStorePage() {
        // Registering an activity for the market URI makes the package manager report a store.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ViewPageActivity.HOST_PACKAGE));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        launch().findViewById(R.id.get_host).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The store page must open with the same URI, and no download may start.
        assertEquals(market.getData(), started.getData());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tapWhileDownloadingOnlySaysSo() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GoDownloadService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Reporting GoDownloadService as running makes the button treat a download as in progress.
        shadowOf(am).setServices(Collections.singletonList(running));
        launch().findViewById(R.id.get_host).performClick();
        // The toast text is compared as a literal string, not as a resource.
        assertEquals("Being downloaded, please view the notification bar", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void updateDialogShowsAndOkGetsTheHost() {
        launch();
        // The dialog comes from launch, and no store is registered, so OK falls to the download
        // path.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Pressing OK must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void killOtherCommandStopsTheServiceAndHideIconCommandShowsTheLauncherEntry() {
        ComponentName entry = new ComponentName(app, ViewPageActivity.class);
        PackageManager pm = app.getPackageManager();
        // The entry starts disabled so that the effect of the hide-icon command can be seen.
        pm.setComponentEnabledSetting(entry, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // Sent with this app's own package as current_package, the command must re-enable the
        // entry.
        app.sendBroadcast(new Intent("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action")
                .putExtra("current_package", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(entry));
        // With its own package named, no service may stop within two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStoppedService());

        // Naming another package, the kill-other command must stop PersistentService within two
        // seconds of looper time.
        app.sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.killother.action")
                .putExtra("current_package", "other.theme"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(PersistentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void hostInstallAndRemovalShowAndHideTheLauncherEntry() throws Exception {
        ComponentName entry = new ComponentName(app, ViewPageActivity.class);
        PackageManager pm = app.getPackageManager();
        Uri host = Uri.parse("package:" + ViewPageActivity.HOST_PACKAGE);
        // Removing the host package disables the entry and stops PersistentService; adding it back
        // enables the entry again.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, host));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(entry));
        assertEquals(PersistentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, host));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(entry));
    }

    /** Robolectric's sendBroadcast ignores a manifest filter's data scheme: deliver as its package manager resolves. */
    private void deliver(Intent intent) throws Exception {
        // Exactly one manifest receiver must match; it is built by reflection through its
        // no-argument constructor and called directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    /** Serves the body, holding its last megabyte back until the latch opens. */
    private static HttpServer serve(final int status, final byte[] body, final CountDownLatch lastMegabyte) throws IOException {
        // Binds to the fixed port 8080, so creation throws IOException if that port is in use.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 tells HttpServer there is no body; otherwise the full length is
                // announced up front.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                // held is 1 MiB, or the whole body if the body is smaller; for 22 MiB, 21 MiB go
                // out first.
                int held = Math.min(body.length, 1 << 20);
                out.write(body, 0, body.length - held);
                // Flushing pushes the first part to the client before the handler blocks.
                out.flush();
                try {
                    lastMegabyte.await();
                } catch (InterruptedException e) {
                    // Interruption is rethrown as IOException because handle may only throw that.
                    throw new IOException(e);
                }
                out.write(body, body.length - held, held);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
