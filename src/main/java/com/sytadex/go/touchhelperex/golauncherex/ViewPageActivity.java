/*
 * onCreate builds one coloured text page per entry of R.array.preview_pages and puts the pages in
 * the pager. It then wires the get-host button, sends message 100 to its handler and starts a poll
 * thread. The handler and the poll runnable receive this activity and reach it through nextPage
 * and the package-visible fields, and finished turns true in onDestroy. When the update dialog is
 * confirmed, onUpdateConfirmed chooses between a direct download through GoDownloadService and the
 * store page.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: preview pages that turn every 1.5 s, and a button that gets the host app,
 * by a direct download when no store app can open its page, else from the store.
 */
public class ViewPageActivity extends Activity {

	static final String HOST_PACKAGE = "com.sytadex.go.toucherpro";

	UpdateDialog updateDialog;
	Handler handler = new ViewPageHandler(this);
	/**
	 * Volatile so that the write in onDestroy on the main thread is seen by code running on other
	 * threads.
	 */
	volatile boolean finished;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page);
		List<TextView> pages = new ArrayList<TextView>();
		String[] texts = getResources().getStringArray(R.array.preview_pages);
		int[] colors = { 0xFF2B2D42, 0xFF3C1642, 0xFF0B3954 };
		for (int i = 0; i < texts.length; i++) {
			TextView page = new TextView(this);
			page.setText(texts[i]);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(Color.WHITE);
			// Colours cycle when there are more pages than colours: the fourth page (index 3) gets
			// colors[0] again.
			page.setBackgroundColor(colors[i % colors.length]);
			pages.add(page);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPageAdapter(pages));
		findViewById(R.id.get_host).setOnClickListener(new ViewPageClickListener(this));
		updateDialog = new UpdateDialog(this);
		handler.sendEmptyMessage(100);
		new Thread(new ViewPagePollRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		super.onDestroy();
	}

	void nextPage() {
		int count = pager.getAdapter().getCount();
		if (count > 0) {
			// Wraps from the last page to the first: with 3 pages, page 2 goes to 0. An empty
			// adapter is skipped, which avoids a modulo by zero.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
		}
	}

	private Intent marketIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HOST_PACKAGE));
	}

	/** A direct download is taken only when no store app can open the host's page. */
	boolean canDownload() {
		return marketIntent().resolveActivity(getPackageManager()) == null;
	}

	void startDownload() {
		startService(new Intent(this, GoDownloadService.class));
	}

	void openStore() {
		startActivity(marketIntent());
	}

	static void onUpdateConfirmed(UpdateDialog dialog) {
		ViewPageActivity activity = dialog.activity;
		// Example: with no store app installed, canDownload is true and the service downloads the
		// file; otherwise the store opens the host's page.
		if (activity.canDownload()) {
			activity.startDownload();
		} else {
			activity.openStore();
		}
	}
}
