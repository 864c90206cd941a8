/*
 * Pager adapter for saved images. Each page is a TouchImageFrame decoded from SAVE_PATH plus the
 * file name at that position in mResources. Each frame is tagged with its file name, so
 * getItemPosition can find the page's current index after the list changes. setPrimaryItem hands
 * the current image view to the ZoomViewPager.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.ZoomViewPager;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageFrame;

public class FilePagerAdapter extends BasePagerAdapter {
	public FilePagerAdapter(Context ctx, List<String> res) {
		super(ctx, res);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		ZoomViewPager photoViewPager = ((ZoomViewPager) container);
		TouchImageFrame tg = (TouchImageFrame) object;
		photoViewPager.mCurrentView = tg.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		TouchImageFrame iv = new TouchImageFrame(mContext);
		// Stays null when the file is missing, and readBitMap returns null for a null stream.
		InputStream is = null;
		Log.d("debug", "ZZZ    " +Constants.SAVE_PATH + File.separator +mResources.get(position));
		try {
			is = new FileInputStream(Constants.SAVE_PATH + File.separator +mResources.get(position));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = FileUtils.readBitMap(is);
		iv.setImageBitmap(bitmap);

		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.getTouchView().setPaper(bitmap);
		// The tag ties the page to its file name rather than its position, which getItemPosition
		// relies on.
		iv.setTag(mResources.get(position));

		collection.addView(iv, 0);
		return iv;
	}

	/** After a delete, a page keeps its file's new place in the list, or goes with the file. */
	@Override
	public int getItemPosition(Object object) {
		// Example: pages for a.jpg, b.jpg and c.jpg. After a.jpg is removed from the list, b.jpg's
		// page reports 0, c.jpg's reports 1, and a.jpg's reports POSITION_NONE, so ViewPager drops
		// that page.
		int index = mResources.indexOf(((View) object).getTag());
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		super.destroyItem(collection, position, view);
	}

}
