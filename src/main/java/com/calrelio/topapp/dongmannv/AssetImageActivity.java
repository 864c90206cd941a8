/*
 * Shows the pictures bundled in the assets "jpg" folder in a pager, starting at the index from the
 * "position" extra. position and fileName follow the page on screen, and every page change
 * re-checks whether that file already sits in Constants.SAVE_PATH so the collect button matches
 * it. Collecting decodes the asset and stores it through FileUtils. Wallpaper and share run on
 * worker threads and report back by message codes to handler, which shows the toasts on the main
 * thread. Sharing writes the pager's current bitmap as PNG into the external cache directory and
 * offers it in a send chooser.
 */
package com.calrelio.topapp.dongmannv;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.calrelio.topapp.dongmannv.adapter.AssetPagerAdapter;
import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** asset目录下的图片浏览 */
public class AssetImageActivity extends BaseActivity {

	private PagerAdapter adapter; 
	/**
	 * Set only by the collect action; onDestroy recycles the last bitmap stored here.
	 */
	private Bitmap bitMap;
	private String[] images;
	private String fileName;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectionImage.setVisibility(View.VISIBLE);
		try {
			// The names are relative to the "jpg" folder, so they must be prefixed with "jpg/"
			// again when opened.
			images = getAssets().list("jpg");//得到asset目录下的图片
		} catch (IOException e) { 
			e.printStackTrace();
		}
		position = getIntent().getIntExtra("position", 0);//当前所选位置
		// position must lie inside images. fileName has to be set before initCollection, which
		// checks it.
		fileName = images[position];//得到asset目录下当前的文件名
		initCollection();
		adapter = new AssetPagerAdapter(this, images);//把文件名数组放到adapter
		viewPager.setAdapter(adapter);//给viewpager设置adapter
		// The listener is registered after this call, so the start page is set up by hand above
		// rather than through onPageSelected.
		viewPager.setCurrentItem(position);//设置当前页码至用户指定的位置
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//给viewpager注册页面改变监听
					@Override
					public void onPageSelected(int page) {
						// Keeps position and fileName on the page shown, which the buttons and
						// initCollection read.
						position = page;
						fileName = images[position];
						initCollection();
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.options_back:
			finish();
			break;
		case R.id.iv_overview_collection:
			if (!FileUtils.sdCardExist()) { 
				Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT)
						.show();
			} else {
				fileName = images[position];
				bitMap = getImageFromAssetsFile(fileName);
				// The stored file keeps the asset's name, so initCollection can find it under
				// Constants.SAVE_PATH afterwards.
				if (FileUtils.storeInSD(bitMap, Constants.SAVE_PATH, fileName)) {
					Toast.makeText(this, R.string.save_successfully,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.save_failed,//保存失败
							Toast.LENGTH_SHORT).show();
				}
				// Re-checks for the saved file, so after a successful save the button turns to
				// collected and unclickable.
				initCollection();
			}
			break;
		case R.id.iv_overview_papersetting:
			Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Reads position when the thread runs, not when the button was tapped. The
					// bitmap stays in this thread, so onDestroy cannot recycle it while it is set.
					fileName = images[position];
					Bitmap bitMap = getImageFromAssetsFile(fileName);
					if (bitMap == null) {
						handler.sendEmptyMessage(Constants.PAPER_SETTING_ERROR);
					} else {
						try {
							setWallpaper(bitMap);
							handler.sendEmptyMessage(Constants.PAPER_SETTING_OK);
						} catch (IOException e) { 
							e.printStackTrace();
							handler.sendEmptyMessage(Constants.PAPER_SETTING_ERROR);
						}
					}
				}
			}).start();
			break;
		case R.id.iv_overview_share:
			Toast.makeText(this, R.string.sharing, Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread. Failures are sent to handler as SHARING_ERROR
					// instead of being toasted here.
					File appCacheDir = getExternalCacheDir();
					FileOutputStream output;
					try {
						output = new FileOutputStream(new File(appCacheDir,
								images[position]));
					} catch (FileNotFoundException e) {
						handler.sendEmptyMessage(Constants.SHARING_ERROR);
						return;
					}
					// Saves the bitmap held by the pager's current view rather than re-reading the
					// asset. PNG ignores the quality value of 100.
					viewPager.mCurrentView.paperBitmap.compress(
							Bitmap.CompressFormat.PNG, 100, output);
					try {
						output.close();
					} catch (IOException e) {
						handler.sendEmptyMessage(Constants.SHARING_ERROR);
					}
					Uri uri = Uri.fromFile(new File(appCacheDir,
							images[position]));
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.share_subject));
					intent.putExtra(
							Intent.EXTRA_TEXT,
							getString(R.string.sharemsg)
									+ "https://play.google.com/store/apps/details?id="
									+ getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				}
			}).start();
			break;
		}
	}

	// 10001: 分享失败, 10003: 壁纸设置成功, 10004: 壁纸设置失败
	private Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			// Created with the activity on the main thread, so these toasts run there; worker
			// threads only send the codes.
			switch (msg.what) {
			case Constants.PAPER_SETTING_OK:
				Toast.makeText(AssetImageActivity.this, R.string.paper_setting_successful,
						Toast.LENGTH_SHORT).show();
				break;
			case Constants.PAPER_SETTING_ERROR:
				Toast.makeText(AssetImageActivity.this, R.string.paper_setting_error,
						Toast.LENGTH_SHORT).show();
				break;
			case Constants.SHARING_ERROR:
				Toast.makeText(AssetImageActivity.this, R.string.share_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 从assets文件夹中获取图片
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Opens "jpg/" plus the name and decodes it. Returns null when the asset cannot be opened,
		// and decodeStream also gives null for data it cannot decode.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open("jpg/" + fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Called at start, on every page change and after a save, each time with fileName already
	 * updated.
	 */
	private void initCollection() {
		// The button is disabled and shown as collected when a file with the same name already
		// exists in Constants.SAVE_PATH.
		if (FileUtils.fileExist(Constants.SAVE_PATH
				+ File.separator + fileName)) {
			collectionImage.setClickable(false);
			collectionImage.setImageResource(R.drawable.collection_down);
		} else {
			collectionImage.setClickable(true);
			collectionImage.setImageResource(R.drawable.collection);
		}
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Only the bitmap from the last collect action is held here.
		if (bitMap != null) {
			bitMap.recycle();
		}
	}
}
