/*
 * A BaseElements view that lays out a title, an add button, a row of favourite tiles and a
 * scrolling call-log list, and routes its work through a CallLogHandler. Favourites come from the
 * ContactDataHandler, one tile each, with the name and photo read from the contacts provider. The
 * picker result in onResult adds rows and rebuilds the tiles. The call log is requested by message
 * 106, which is sent at start, on onShow and when the executor gets code 201. The CallLogObserver
 * registered on the call log URI shares the same handler, taps send message 101 with a number, and
 * onStop unregisters the observer.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactDataHandler;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.ImageLoader;
import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

import java.util.ArrayList;

/**
 * The call element: the favourite contacts, picked with SelectContactActivity and kept in
 * common_contacts_table, then the recent calls, newest first, refreshed when the call log
 * changes. A tap on a favourite or a call calls its number; a long press removes a favourite.
 */
public class CallContainer extends BaseElements implements EvaViewListener, View.OnClickListener,
		View.OnLongClickListener {

	/** Request code of the contact picker; the apps element takes 1. */
	private static final int PICK_CONTACTS = 2;

	/** Runs the element's commands: 200 calls a number, 201 reloads the call log. */
	class CallExecutor {
		/**
		 * data is the number placed after the tel: scheme. ACTION_CALL places the call directly
		 * rather than opening the dialler, and NEW_TASK lets it start from a non-activity context.
		 */
		void execute(int code, String data) {
			if (code == 200) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ViewUtil.startActivity(getContext(), intent);
			}
		}

		/**
		 * senderId is ignored; code 201 sends the same 106 message used at start and in onShow.
		 */
		void executeCode(int senderId, int code) {
			if (code == 201) {
				handler.sendEmptyMessage(106);
			}
		}
	}

	/** The recent calls, one row each. */
	class CallLogList extends LinearLayout implements View.OnClickListener {
		/**
		 * Holds CallRecord objects, with the newest at index 0.
		 */
		private ArrayList records = new ArrayList();

		CallLogList(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		/**
		 * Keeps the list as given and does not redraw; refresh has to follow for the rows to
		 * change.
		 */
		void setRecords(ArrayList records) {
			this.records = records;
		}

		void addRecord(CallRecord record) {
			// Inserts at the front so the newest call stays on top, then rebuilds every row.
			records.add(0, record);
			refresh();
		}

		void refresh() {
			// Rebuilds all rows from scratch on each call, so the views always match records.
			removeAllViews();
			for (int i = 0; i < records.size(); i++) {
				CallRecord record = (CallRecord) records.get(i);
				TextView row = new TextView(getContext());
				row.setTextColor(Color.WHITE);
				// The name and two spaces are shown only when a cached name exists; a call with no
				// name shows just its number.
				row.setText((record.name != null && record.name.length() > 0 ? record.name + "  " : "")
						+ record.number);
				// The number is kept as the tag so onClick can send it as the object of message
				// 101.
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
	private ScrollView callLogScroll;
	/**
	 * Turns a loader result into a handler message: requestCode becomes what and obj1 becomes the
	 * object. For example, CallRecordLoader's 102 with its record list arrives as message 102
	 * carrying that list.
	 */
	ResultCallback callLogCallback = new ResultCallback() {
		@Override
		public void onResult(boolean result, int requestCode, Object obj0, Object obj1) {
			handler.obtainMessage(requestCode, obj1).sendToTarget();
		}
	};

	private final CallLogHandler handler = new CallLogHandler(this);
	private CallLogObserver observer;
	private TextView titleView;
	private Button addButton;
	private LinearLayout favouriteRow;
	private ContactDataHandler favourites;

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
		addButton = new Button(getContext());
		addButton.setBackgroundResource(R.drawable.date_add);
		addButton.setOnClickListener(this);
		addView(addButton);
		favouriteRow = new LinearLayout(getContext());
		addView(favouriteRow);
		favourites = new ContactDataHandler(getContext());
		// ImageLoader is initialised before loadFavourites, which loads photos through it.
		ImageLoader.init(getContext());
		loadFavourites();
		callLogList = new CallLogList(getContext());
		callLogScroll = new ScrollView(getContext());
		callLogScroll.addView(callLogList);
		addView(callLogScroll);
		// Registered with notifyForDescendants true, so a change to any row under the call log URI
		// reaches the observer; onStop removes it again.
		observer = new CallLogObserver(this, handler);
		getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				observer);
		// Requests the first call-log load at once rather than waiting for onShow.
		handler.sendEmptyMessage(106);
	}

	/** One tile a favourite: its photo and its name, whose tag is the number. */
	private void loadFavourites() {
		// Rebuilds every tile from the stored rows on each call. Each tile's tag is its
		// ContactInfo, which the add button and a long press read back.
		favouriteRow.removeAllViews();
		ContentResolver resolver = getContext().getContentResolver();
		for (Object row : favourites.loadContacts()) {
			ContactInfo info = (ContactInfo) row;
			LinearLayout tile = new LinearLayout(getContext());
			tile.setTag(info);
			ImageView photo = new ImageView(getContext());
			TextView name = new TextView(getContext());
			name.setTextColor(Color.WHITE);
			Cursor cursor = resolver.query(Uri.parse(info.contactUri),
					new String[] { Contacts.DISPLAY_NAME, Contacts.PHOTO_ID }, null, null, null);
			// The name and photo stay empty if the stored contact URI no longer matches a row.
			if (cursor != null && cursor.moveToFirst()) {
				name.setText(cursor.getString(0));
				ImageLoader.loadById(photo, cursor.getLong(1), R.drawable.contact_default);
			}
			if (cursor != null) {
				cursor.close();
			}
			// Takes the first phone number the provider returns for the contact; a contact with no
			// number leaves the name view's tag null.
			cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(info.contactId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				name.setTag(cursor.getString(0));
			}
			if (cursor != null) {
				cursor.close();
			}
			tile.addView(photo, DisplayUtil.dpToPx(32), DisplayUtil.dpToPx(32));
			tile.addView(name);
			tile.setOnClickListener(this);
			tile.setOnLongClickListener(this);
			// Width 0 with weight 1 gives each tile an equal share of the row; -1 is MATCH_PARENT
			// for the height.
			favouriteRow.addView(tile, new LinearLayout.LayoutParams(0, -1, 1));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			// Collects the ids of the tiles already shown and hands them to the picker as
			// had_checked_contacts.
			ArrayList<Integer> picked = new ArrayList<Integer>();
			for (int i = 0; i < favouriteRow.getChildCount(); i++) {
				picked.add(((ContactInfo) favouriteRow.getChildAt(i).getTag()).contactId);
			}
			Intent intent = new Intent(getContext(), SelectContactActivity.class);
			intent.putIntegerArrayListExtra("had_checked_contacts", picked);
			// Only an Activity can receive the picker's result; from any other context the tap
			// does nothing.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).startActivityForResult(intent, PICK_CONTACTS);
			}
		} else {
			// Any other click comes from a tile. Child 1 is the name view, whose tag holds the
			// number, and that number is sent as message 101.
			handler.obtainMessage(101, ((ViewGroup) v).getChildAt(1).getTag()).sendToTarget();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Removes the stored row for the tile's ContactInfo, then rebuilds the whole row of tiles.
		favourites.deleteContact((ContactInfo) v.getTag());
		loadFavourites();
		return true;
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
		// The null check and reset let onStop run more than once without unregistering twice.
		if (observer != null) {
			getContext().getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Only a picker result with RESULT_OK and data is used; any other request code, a cancel
		// or no data is ignored.
		if (requestCode != PICK_CONTACTS || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> uris = data.getStringArrayListExtra("Uris");
		// New contacts get indexes after the tiles already shown: with 3 tiles and 2 picks, they
		// get 3 and 4.
		int index = favouriteRow.getChildCount();
		for (String uri : uris) {
			ContactInfo info = new ContactInfo();
			info.contactUri = uri;
			// The contact id is the URI's last path segment, so a URI ending in /57 gives 57. A
			// segment that is not a number throws NumberFormatException.
			info.contactId = Integer.parseInt(Uri.parse(uri).getLastPathSegment());
			info.contactIndex = index++;
			favourites.addContact(info);
		}
		loadFavourites();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int pad = DisplayUtil.paddingSize;
		int titleSize = (int) getResources().getDimension(R.dimen.title_text_size);
		// Example: pad 8 and a 20 px title size give top 36; the title spans from pad to top.
		int top = pad * 2 + titleSize;
		int button = (int) getResources().getDimension(R.dimen.add_btn_w);
		titleView.layout(pad * 2, pad, width - button, top);
		addButton.layout(width - pad - button, pad, width - pad, pad + button);
		// The children are measured by hand because onLayout places them itself. The favourite row
		// gets the width left of the button, less pad*3, and the button's size as its height.
		favouriteRow.measure(MeasureSpec.makeMeasureSpec(width - pad * 3 - button, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(button, MeasureSpec.EXACTLY));
		favouriteRow.layout(pad, top, width - pad * 2 - button, top + button);
		// The call log fills everything below the favourite row down to the bottom edge.
		top += button;
		callLogScroll.measure(MeasureSpec.makeMeasureSpec(width - pad * 2, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - top, MeasureSpec.EXACTLY));
		callLogScroll.layout(pad, top, width - pad, height);
	}
}
