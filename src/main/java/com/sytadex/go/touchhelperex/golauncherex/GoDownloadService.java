/*
 * Runs the download on a background thread started by onStartCommand. download streams the host
 * package into a cache file and posts a progress notification after each buffer, then starts the
 * package installer on the file. The handler, made on the thread that calls onStartCommand,
 * carries the failure toast back to that thread, because download itself runs elsewhere. However
 * download ends, the finally block cancels the notification and stops the service.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.eva.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the host app's package from the address in R.string.host_download_url, shows the
 * progress in a notification and hands the file to the package installer.
 */
public class GoDownloadService extends Service {

	/**
	 * One id for every update, so each notify replaces the last one and the final cancel removes
	 * it.
	 */
	private static final int NOTIFICATION_ID = 0x4444;

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Created here, on the thread that calls onStartCommand, so posted runnables run there and
		// not on the download thread.
		handler = new Handler();
		new Thread("go_download") {
			@Override
			public void run() {
				download();
			}
		}.start();
		// The service is not restarted if it is killed mid-download; only a new start runs it
		// again.
		return START_NOT_STICKY;
	}

	void download() {
		// Falls back to the internal cache directory when external storage gives no directory.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				ViewPageActivity.HOST_PACKAGE + ".apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					getString(R.string.host_download_url)).openConnection();
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			for (int n; (n = in.read(buffer)) > 0; done += n) {
				out.write(buffer, 0, n);
				// The loop adds n only after the body, so the percent reflects bytes before this
				// buffer. Example: total 200000 and done 100000 give 100000*100/200000 = 50. The
				// long math keeps done*100 within range. An unknown length (-1) shows 0 until the
				// final 100.
				notifyProgress(total > 0 ? (int) (done * 100L / total) : 0);
			}
			out.close();
			in.close();
			notifyProgress(100);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own to start
			// an activity in.
			startActivity(install);
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GoDownloadService.this, R.string.download_failed, Toast.LENGTH_LONG).show();
				}
			});
		} finally {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
			stopSelf();
		}
	}

	private void notifyProgress(int percent) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(R.string.downloading))
				.setProgress(100, percent, false).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
