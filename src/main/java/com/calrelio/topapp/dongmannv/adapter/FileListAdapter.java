/*
 * Builds on the file grid for rows that are maps. name reads the file name out of the map, and
 * getView tints the marked row after the shared cell setup.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * List of the saved pictures: each row is a map with the file name under "url"; the row whose
 * "bz" is "1" is the current one and is framed in a bright colour.
 */
public class FileListAdapter extends FileGridAdapter {
	public FileListAdapter(Context context, List<Map<String, String>> items) {
		super(context, items);
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> row(int position) {
		return (Map<String, String>) items.get(position);
	}

	@Override
	protected String name(int position) {
		return row(position).get("url");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Every row's background is set each time, so a recycled cell never keeps a stale yellow;
		// any value other than "1", or no "bz" at all, gives transparent.
		view.setBackgroundColor("1".equals(row(position).get("bz")) ? Color.YELLOW : Color.TRANSPARENT);
		return view;
	}
}
