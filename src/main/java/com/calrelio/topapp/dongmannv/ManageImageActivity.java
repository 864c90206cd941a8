/*
 * Pages through the images saved in Constants.SAVE_PATH, starting at the "position" extra, with
 * buttons to set a wallpaper, delete or share the page on screen. Wallpaper setting runs on the
 * main thread and recycles its bitmap right after. Delete moves the pager to a neighbour, removes
 * the file and its list entry, and closes the screen once none are left.
 */
package com.calrelio.topapp.dongmannv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calrelio.topapp.dongmannv.adapter.FilePagerAdapter;
import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** 管理本地图片 */
public class ManageImageActivity extends BaseActivity {

	private FilePagerAdapter managePageAdapter;
	private int position;
	private ArrayList<String> images;
	private String fileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteImage.setVisibility(View.VISIBLE);
		// Files in Constants.SAVE_PATH. position indexes this list, and it is also handed to the pager
		// adapter.
		images = FileUtils.getFilesPath(Constants.SAVE_PATH);
		position = getIntent().getIntExtra("position", 0);
		managePageAdapter = new FilePagerAdapter(this, images);
		viewPager.setAdapter(managePageAdapter);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		// Each button acts on the page on screen.
		position = viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.options_back:
			finish();
			break;
		case R.id.iv_overview_papersetting:
			Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			fileName = images.get(position);
			Bitmap bitMap = FileUtils.getBitmap(Constants.SAVE_PATH + File.separator
					+ fileName);
			try {
				setWallpaper(bitMap);
				Toast.makeText(this, R.string.paper_setting_successful, Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.paper_setting_error, Toast.LENGTH_SHORT).show();
			}
			bitMap.recycle();
			break;
		case R.id.iv_overview_delete:
			// Clamps an index past the end to the last item before reading it.
			if (position >= images.size()) {
				position = images.size() - 1;
			}
			fileName = images.get(position);
			// Picks the page to show next: the previous one when deleting the last item, otherwise
			// the next one. With 3 items, deleting index 2 moves to 1. Deleting index 0 also moves
			// to 1, which becomes index 0 after the removal.
			if (position == images.size() - 1) {
				position = position - 1;
			} else {
				position = position + 1;
			}
			viewPager.setCurrentItem(position);
			File filesPath = new File(Constants.SAVE_PATH, fileName);
			filesPath.delete();
			// Removes by name, not by index, after the pager has already moved away.
			images.remove(fileName);
			// When the last image is gone, the screen closes instead of showing an empty pager.
			if (images.size() == 0) {
				finish();
			} else {
				managePageAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.iv_overview_share:
			Toast.makeText(this, R.string.sharing, Toast.LENGTH_SHORT).show();
			fileName = images.get(position);
			File imagePath = new File(Constants.SAVE_PATH, fileName);
			// Shares a file URI of the saved image itself, not a copy.
			Uri picUri = Uri.fromFile(imagePath);
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, picUri);
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			share.putExtra(
					Intent.EXTRA_TEXT,
					getString(R.string.share_subject)
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(share, getTitle()));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager.removeAllViews();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
