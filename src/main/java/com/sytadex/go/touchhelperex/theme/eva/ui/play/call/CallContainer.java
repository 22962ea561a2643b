package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

import java.util.ArrayList;

/**
 * The call element: the recent calls, newest first, refreshed when the call log changes; a tap
 * on one calls its number.
 */
public class CallContainer extends BaseElements implements EvaViewListener {

	/** Runs the element's commands: 200 calls a number, 201 reloads the call log. */
	class CallExecutor {
		void execute(int code, String data) {
			if (code == 200) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ViewUtil.startActivity(getContext(), intent);
			}
		}

		void executeCode(int senderId, int code) {
			if (code == 201) {
				handler.sendEmptyMessage(106);
			}
		}
	}

	/** The recent calls, one row each. */
	class CallLogList extends LinearLayout implements View.OnClickListener {
		private ArrayList records = new ArrayList();

		CallLogList(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void setRecords(ArrayList records) {
			this.records = records;
		}

		void addRecord(CallRecord record) {
			records.add(0, record);
			refresh();
		}

		void refresh() {
			removeAllViews();
			for (int i = 0; i < records.size(); i++) {
				CallRecord record = (CallRecord) records.get(i);
				TextView row = new TextView(getContext());
				row.setTextColor(Color.WHITE);
				row.setText((record.name != null && record.name.length() > 0 ? record.name + "  " : "")
						+ record.number);
				row.setTag(record.number);
				row.setOnClickListener(this);
				addView(row);
			}
		}

		@Override
		public void onClick(View v) {
			handler.obtainMessage(101, v.getTag()).sendToTarget();
		}
	}

	CallExecutor executor = new CallExecutor();
	CallLogList callLogList;
	ResultCallback callLogCallback = new ResultCallback() {
		@Override
		public void onResult(boolean result, int requestCode, Object obj0, Object obj1) {
			handler.obtainMessage(requestCode, obj1).sendToTarget();
		}
	};

	private final CallLogHandler handler = new CallLogHandler(this);
	private CallLogObserver observer;
	private TextView titleView;

	public CallContainer(Context context) {
		super(context);
		initViews();
	}

	public CallContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		image = new ImageView(getContext());
		image.setBackgroundResource(R.drawable.call_bg);
		addView(image);
		titleView = new TextView(getContext());
		titleView.setTextColor(0xff41fffd);
		titleView.setTextSize(13);
		titleView.setText(R.string.recent_calls);
		addView(titleView);
		callLogList = new CallLogList(getContext());
		addView(callLogList);
		observer = new CallLogObserver(this, handler);
		getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				observer);
		handler.sendEmptyMessage(106);
	}

	@Override
	public void onShow() {
		handler.sendEmptyMessage(106);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
		if (observer != null) {
			getContext().getContentResolver().unregisterContentObserver(observer);
			observer = null;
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
		int top = pad * 2 + titleSize;
		titleView.layout(pad * 2, pad, width, top);
		callLogList.measure(MeasureSpec.makeMeasureSpec(width - pad * 2, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - top, MeasureSpec.AT_MOST));
		callLogList.layout(pad, top, width - pad, height);
	}
}
