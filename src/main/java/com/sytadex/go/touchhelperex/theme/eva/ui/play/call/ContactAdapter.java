/*
 * Adapter over ContactDisplayInfo items; setContacts hands it a new list and setSectionIndexer
 * hands it the indexer. getView reuses one layout for both row kinds and shows one half by flags.
 * getPinnedHeaderState and onItemBind, from ListItemCallback, drive the pinned letter header from
 * the indexer. A contact row's checked state is read from SelectContactActivity's shared selected
 * ids on every bind, so redrawn rows show the current selection.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactDisplayInfo;
import com.sytadex.go.touchhelperex.theme.eva.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the contact picker: a letter separator (flags -1) before each group of contacts
 * (flags 0). A contact row keeps its checked state from SelectContactActivity.getSelectedIds().
 */
public class ContactAdapter extends BaseAdapter implements ListItemCallback {

	private final Context context;
	private ArrayList contacts;
	private ContactSectionIndexer sectionIndexer;

	public ContactAdapter(Context context, ArrayList contacts) {
		this.context = context;
		this.contacts = contacts;
		ImageLoader.init(context);
	}

	public void setContacts(ArrayList contacts) {
		// Does not call notifyDataSetChanged; the caller must do that for the list to redraw.
		this.contacts = contacts;
	}

	public void setSectionIndexer(ContactSectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	@Override
	public int getCount() {
		return contacts != null ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing, which getPinnedHeaderState
		// relies on at the last row.
		return position >= 0 && position < getCount() ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
			// The holder is created once per inflated view and reused whenever that view comes
			// back as convertView.
			view.setTag(new ContactViewHolder(view));
		}
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		ContactDisplayInfo info = (ContactDisplayInfo) getItem(position);
		boolean separator = info.flags == -1;
		// Both halves are set on every bind because a recycled view may have shown the other row
		// kind.
		holder.alphaLayout.setVisibility(separator ? View.VISIBLE : View.GONE);
		holder.contactLayout.setVisibility(separator ? View.GONE : View.VISIBLE);
		if (separator) {
			holder.alphaText.setText(info.primaryField.mValue);
		} else {
			holder.contactName.setText(info.primaryField.mValue);
			ImageLoader.loadItem(holder.contactPhoto, info, R.drawable.contact_default);
			holder.checked = SelectContactActivity.getSelectedIds().contains(info.mainIndex);
			// Resource 0 clears the background, so an unchecked row does not keep a recycled row's
			// pressed look.
			holder.contactLayout.setBackgroundResource(holder.checked ? R.drawable.list_area_pressed : 0);
		}
		return view;
	}

	/** 0 hides the header, 1 pins it, 2 lets the next group's separator push it up. */
	@Override
	public int getPinnedHeaderState(int pos) {
		if (sectionIndexer == null || pos < 0 || pos >= getCount()) {
			return 0;
		}
		ContactDisplayInfo next = (ContactDisplayInfo) getItem(pos + 1);
		// Example: if the row after pos is the next letter's separator, the state is 2. The last
		// row has no next item and gets 1.
		return next != null && next.flags == -1 ? 2 : 1;
	}

	/** Shows the letter of the group at pos on the header. */
	@Override
	public void onItemBind(View header, int pos, int alpha) {
		Object[] sections = sectionIndexer.getSections();
		TextView letter = (TextView) header.findViewById(R.id.alpha_text);
		letter.setText((String) sections[sectionIndexer.getSectionForPosition(pos)]);
		header.getBackground().setAlpha(alpha);
		// alpha, from 0 to 255, goes into the top byte over white, so alpha 128 gives 0x80FFFFFF.
		letter.setTextColor((alpha << 24) | 0xFFFFFF);
	}
}
