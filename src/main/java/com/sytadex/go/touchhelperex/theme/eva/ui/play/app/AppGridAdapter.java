/*
 * Feeds one page of app entries to a GridView, inflating a cell for each item that shows the app's
 * icon, its label, a random tile background and a check mark while the item is selected. Clicks
 * handled elsewhere flip AppItem.selected and call notifyDataSetChanged, and getView redraws the
 * mark from that flag. The tile background comes from a time-seeded Random and is kept in
 * backgroundCache by position, so refreshes keep each tile's look while a new adapter picks again.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.List;
import java.util.Random;

public class AppGridAdapter extends BaseAdapter {
	/**
	 * Four drawables the random choice draws from; random.nextInt(backgrounds.length) yields an
	 * index from 0 to 3.
	 */
	private static int[] backgrounds = { R.drawable.iconback_4_def3_1,
			R.drawable.iconback_4_def3_2, R.drawable.iconback_4_def3_3,
			R.drawable.iconback_4_def3_4 };
	private List items;
	private Context context;
	private int page;
	/**
	 * Maps a position within this page to the drawable id chosen for it; it lives as long as the
	 * adapter, so getView calls after notifyDataSetChanged reuse the same id.
	 */
	private SparseArray backgroundCache;
	private Random random;

	public AppGridAdapter(Context context, List items, int page) {
		super();
		this.context = context;
		this.items = items;
		this.page = page;
		backgroundCache = new SparseArray();
		random = new Random(System.currentTimeMillis());
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public AppItem getEntry(int position) {
		// Returns null for a position at or past the end, or when items is null; negative
		// positions are not checked.
		return (items != null && items.size() > position) ? (AppItem) items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the position has no item or inflation threw, and then getView returns
		// null.
		View ret = null;

		AppItem item = getEntry(position);
		if (item != null) {
			View view = convertView;
			// Only a missing cell is inflated; a recycled convertView already holds the child
			// views found below, which is why every one of them is reset rather than set only when
			// a value is present.
			if (view == null) {
				try {
					view = (View) LayoutInflater.from(context).inflate(
							R.layout.folder_grid_item, parent, false);
				} catch (InflateException e) {
					LogUtil.logException("SelectableGridViewAdapter", e);
				}
			}

			if (view != null) {
				TextView name = (TextView) view.findViewById(R.id.name);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				ImageView iconBG = (ImageView) view.findViewById(R.id.icon_bg);
				ImageView choice = (ImageView) view.findViewById(R.id.choice);

				// Set both ways because a recycled cell may still show the mark of another item.
				if (item.selected) {
					choice.setVisibility(View.VISIBLE);
				} else {
					choice.setVisibility(View.INVISIBLE);
				}

				// pick a random icon background once per position and reuse it
				Integer cachedRes = (Integer) backgroundCache.get(position);
				if (cachedRes == null) {
					cachedRes = backgrounds[random.nextInt(backgrounds.length)];
					backgroundCache.put(position, cachedRes);
				}

				iconBG.setBackgroundResource(cachedRes);

				Drawable iconDrawable = item.icon;
				String label = item.label;

				// A recycled cell shows no icon or name that this app lacks.
				if (iconDrawable != null) {
					icon.setBackgroundDrawable(iconDrawable);
				} else {
					icon.setBackgroundDrawable(null);
				}

				if (label != null) {
					name.setText(label);
				} else {
					name.setText("");
				}

				ret = view;
				// The tag links the cell back to its AppItem for code that reads the view.
				view.setTag(item);
			}
		}
		return ret;
	}
}
