/*
 * Reuses the asset grid's cells but loads each thumbnail as a file from the save folder instead of
 * from assets.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.File;
import java.util.List;

/** Grid of the saved pictures: one thumbnail a cell, read from Constants.SAVE_PATH. */
public class FileGridAdapter extends AssetGridAdapter {
	public FileGridAdapter(Context context, List<?> items) {
		super(context, items);
	}

	@Override
	protected Bitmap thumbnail(int position) {
		// The name is joined to SAVE_PATH with File.separator, so it must be a bare file name.
		return FileUtils.getBitmap(Constants.SAVE_PATH + File.separator + name(position));
	}
}
