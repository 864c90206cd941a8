/*
 * Pager adapter whose pages are zoomable TouchImageFrame views decoded from the asset folder jpg,
 * one page for each name passed to the constructor. instantiateItem opens the asset and decodes it
 * with FileUtils.readBitMap, which closes the stream. It sets that one bitmap on both the frame
 * and its touch view. setPrimaryItem then hands the current page's image view to the ZoomViewPager
 * through mCurrentView.
 */
package com.calrelio.topapp.dongmannv.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.calrelio.topapp.dongmannv.ZoomViewPager;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageFrame;

/**
	 * 数据来自asset文件夹
     */
	public class AssetPagerAdapter extends BasePagerAdapter {
		/**
		 * Set by the String[] constructor, which the list constructor hands on to. instantiateItem
		 * reads it together with mResourcesStr.
		 */
		private AssetManager assetMan;

		/**
		 * The names are copied into an array, as the array constructor takes them.
		 */
		public AssetPagerAdapter(Context context, List<String> res) {
			this(context, res.toArray(new String[res.size()]));
		}

		/**
		 * 数据来自asset文件夹
		 * @param context
		 * @param res
		 */
		public AssetPagerAdapter(Context context, String[] res) {
			super(context, res);
			assetMan = context.getAssets();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The container must be a ZoomViewPager; with any other pager this cast throws.
			ZoomViewPager photoViewPager = ((ZoomViewPager) container);
			TouchImageFrame tg = (TouchImageFrame) object;
			photoViewPager.mCurrentView =tg.getImageView();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			TouchImageFrame iv = new TouchImageFrame(mContext);
			// Stays null if the asset cannot be opened, and readBitMap then returns null.
			InputStream is = null;
			Log.d("debug", "jpg/" + mResourcesStr[position]);
			try {
				is =assetMan.open("jpg/"+mResourcesStr[position]) ;
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap =FileUtils.readBitMap(is);
			iv.setImageBitmap(bitmap);
			
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.getTouchView().setPaper(bitmap);
			
			// The returned frame is the object ViewPager later passes back to setPrimaryItem.
			collection.addView(iv, 0);
			return iv; 
		}
	}
