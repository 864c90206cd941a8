/*
 * Feeds a grid with one image cell per item. The cell's bitmap comes from thumbnail(position),
 * which reads the name from name(position). Subclasses change where names and bitmaps come from by
 * overriding those two methods, and getView keeps the same cell layout for all of them. The list
 * constructor is protected so that subclasses can pass lists whose elements are not strings.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.util.Arrays;
import java.util.List;

/** Grid of the pictures shipped in assets: one thumbnail a cell, read from assets sm/. */
public class AssetGridAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<?> items;

	public AssetGridAdapter(Context context, String[] images) {
		this(context, Arrays.asList(images));
	}

	/**
	 * Keeps the caller's list by reference; the array constructor passes a fixed-size
	 * Arrays.asList view of its array.
	 */
	protected AssetGridAdapter(Context context, List<?> items) {
		mContext = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The file name of the picture at position. */
	protected String name(int position) {
		// The cast holds only while the items are strings, so subclasses with other elements
		// override this.
		return (String) items.get(position);
	}

	protected Bitmap thumbnail(int position) {
		return FileUtils.getBitmapFromAsset(mContext, "sm/" + name(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		// A recycled cell is reused as it is, and only a new cell gets its size, crop and padding
		// in dp. At density 2 that is a cell 240 px tall with 8 px padding.
		if (image == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (120 * density)));
			image.setCropToPadding(true);
			int padding = (int) (4 * density);
			image.setPadding(padding, padding, padding, padding);
		}
		image.setImageBitmap(thumbnail(position));
		return image;
	}
}
