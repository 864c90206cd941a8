/*
 * Counts pages from whichever source the chosen constructor filled, and removes a page's view from
 * the pager when the pager drops it. This pairs with isViewFromObject, which treats the page's
 * view itself as the page's key.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base of the picture pagers: the names come either as a list or as an array, and each page is
 * the view that instantiateItem returned.
 */
public class BasePagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected List<String> mResources;
	protected String[] mResourcesStr;

	public BasePagerAdapter(Context context, List<String> res) {
		mContext = context;
		mResources = res;
	}

	public BasePagerAdapter(Context context, String[] res) {
		mContext = context;
		mResourcesStr = res;
	}

	@Override
	public int getCount() {
		// Each constructor fills only one source; the list is used when it is non-null, and the
		// array otherwise.
		return mResources != null ? mResources.size() : mResourcesStr.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
}
