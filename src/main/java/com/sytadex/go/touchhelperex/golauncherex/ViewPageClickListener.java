/*
 * Click handler for the pager. If GoDownloadService is not running, it either starts a download
 * and records markers or opens a store; otherwise it only shows a localized toast.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

class ViewPageClickListener implements View.OnClickListener {
	
	final ViewPageActivity activity; 
	
	ViewPageClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The check goes by class name, so a second tap during a download does not start another.
		boolean downloading = StoreLauncher.isServiceRunning(this.activity, GoDownloadService.class.getName());
		if (!downloading) {
			if (this.activity.canDownload()) {
				this.activity.startDownload();
				StoreLauncher.markThemeApplied(this.activity);
				// Date.getTime() is milliseconds; dividing by 1000 stores whole seconds, e.g. 1500
				// ms becomes 1.
				StoreLauncher.saveDownloadClickTime(this.activity, new Date().getTime() / 1000);
			} else {
				this.activity.openStore();
			}
		} else {
			String lang = Locale.getDefault().getLanguage();
			String info;
			// Only the zh language code gets Chinese text; every other locale gets English.
			if (lang.equals("zh")) {
				info = "正在下载中，请查看通知栏";
			} else {
				info = "Being downloaded, please view the notification bar";
			}
			Toast.makeText(this.activity, info, Toast.LENGTH_LONG).show();
		}
	}

}
