/*
 * Pager adapter over a fixed list of prebuilt views. It adds a view to the ViewPager when that
 * page is instantiated and removes it when the page is destroyed; each page is its own key.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPage适配器
 */
public class ViewPageAdapter extends PagerAdapter {

	/**
	 * Raw list whose elements must be View instances; the casts in instantiateItem and destroyItem
	 * fail otherwise.
	 */
	List pageItems;
	
	public ViewPageAdapter(List pageItems) {
		this.pageItems = pageItems;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero pages.
		return (pageItems != null) ? pageItems.size() : 0;
	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * Inserts at child index 0 and returns the view itself as the page key, which isViewFromObject
	 * matches by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pageItems.get(position), 0);
		return pageItems.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * No state is saved, so restoreState has nothing to read.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pageItems.get(position));
	}

}
