/*
 * Builds the SMS element's views in the constructor, starts loading at once and registers for
 * incoming SMS broadcasts. The inbox loads through SmsModel. The unread summary is fetched on a
 * background thread and posted back to the UI thread, where showUnread draws it. The pages of
 * messages live in SmsDetailContainer, and each page change calls back into onSmsClick to set the
 * title. The loaded flag links onPause to onShow: a pause clears it, so the next show loads again.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.EventListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS element: the newest inbox messages as pages, the unread count with the first sender's
 * photo, and new messages as they arrive.
 */
public class SmsContainer extends BaseElements implements EvaViewListener, EventListener,
		SmsClickListener {

	SmsDetailContainer detailContainer;
	List<SmsEntry> smsList = new ArrayList<SmsEntry>();
	SmsModel smsLoader;
	/**
	 * Latest unread summary. It is written only on the UI thread by the posted runnable in load(),
	 * and stays null until the first fetch finishes.
	 */
	SmsSummary smsData;

	private final SmsMessageHandler handler = new SmsMessageHandler(this);
	private TextView titleView;
	private TextView unreadView;
	private ImageView photoView;
	private SmsReceiver receiver;
	/**
	 * True once load() has run. onPause clears it, so onShow loads again after a pause and not on
	 * every show.
	 */
	private boolean loaded;

	public SmsContainer(Context context) {
		super(context);
		initViews();
	}

	public SmsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		image = new ImageView(getContext());
		image.setBackgroundResource(R.drawable.sms_bg);
		addView(image);
		titleView = new TextView(getContext());
		titleView.setTextColor(0xff41fffd);
		titleView.setTextSize(13);
		addView(titleView);
		photoView = new ImageView(getContext());
		addView(photoView);
		unreadView = new TextView(getContext());
		unreadView.setTextColor(Color.WHITE);
		addView(unreadView);
		// The container must exist before load() runs, and its listener is this view, so every
		// page change reaches onSmsClick.
		detailContainer = new SmsDetailContainer(getContext());
		detailContainer.setSelectionListener(this);
		addView(detailContainer);
		smsLoader = new SmsModel(getContext(), this);
		receiver = new SmsReceiver(this);
		// The receiver is registered only here, in construction; onStop unregisters it.
		getContext().registerReceiver(receiver,
				new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		// Runs from the constructor, so loading begins before the view is attached or laid out.
		load();
	}

	private void load() {
		loaded = true;
		smsLoader.loadInbox();
		// getUnreadSms runs off the UI thread; its result is only stored back through post(),
		// never from this thread.
		new Thread("sms_unread") {
			@Override
			public void run() {
				final SmsSummary summary = smsLoader.getUnreadSms();
				// post() queues the runnable on the UI thread, where smsData and the views may be
				// touched.
				post(new Runnable() {
					@Override
					public void run() {
						smsData = summary;
						showUnread();
					}
				});
			}
		}.start();
	}

	/** Shows the unread count and the first sender's photo. */
	void showUnread() {
		// Skips drawing while there is no summary yet, for example when a page change calls this
		// before the background fetch has finished.
		if (smsData != null && unreadView != null) {
			unreadView.setText(String.valueOf(smsData.getCount()));
			photoView.setImageBitmap(smsData.getPhoto());
		}
	}

	@Override
	public void onEvent(boolean action, Object param1, Object list) {
		// Only the list argument is passed on, as message 100 to the handler; action and param1
		// are ignored.
		handler.obtainMessage(100, list).sendToTarget();
	}

	@Override
	public void onSmsClick(String text) {
		// The text is the summary of the page now shown; a null text leaves the old title in
		// place.
		if (text != null && titleView != null) {
			titleView.setText(text);
		}
		// The list changes when a message arrives, which also raised the unread count.
		showUnread();
	}

	@Override
	public void onShow() {
		if (!loaded) {
			load();
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		// Clearing the flag makes the next onShow call load() again.
		loaded = false;
	}

	@Override
	public void onStop() {
		if (receiver != null) {
			// Nulling the field after unregistering makes a second onStop do nothing, instead of
			// unregistering twice.
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int pad = DisplayUtil.paddingSize;
		int titleSize = (int) getResources().getDimension(R.dimen.title_text_size);
		int detailHeight = (int) getResources().getDimension(R.dimen.sms_detail_h);
		// Example: with pad 4, title size 20, detail height 60 and width 300, top is 28. The title
		// spans 8..236 × 4..28, the unread count 236..296, the photo 4..64 × 28..88 and the pager
		// 68..296 × 28..88.
		int top = pad * 2 + titleSize;
		titleView.layout(pad * 2, pad, width - pad - detailHeight, pad + titleSize + pad);
		unreadView.layout(width - pad - detailHeight, pad, width - pad, pad + titleSize + pad);
		photoView.layout(pad, top, pad + detailHeight, top + detailHeight);
		detailContainer.layout(pad * 2 + detailHeight, top, width - pad, top + detailHeight);
	}
}
