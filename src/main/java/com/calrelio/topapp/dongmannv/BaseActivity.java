/*
 * Base screen that inflates home_options, sends clicks from the back, share, paper-setting, delete
 * and collection images to its own onClick, and adds a banner ad to the ll_ad layout. Delete and
 * collection start hidden. onClick is empty here, so clicks have no effect unless a subclass
 * overrides it.
 */
package com.calrelio.topapp.dongmannv;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrelio.topapp.dongmannv.util.Guanggao;

public class BaseActivity extends Activity implements View.OnClickListener {

	public	ZoomViewPager viewPager;
	public	ImageView backImage;
	protected ImageView shareImage;
	protected	ImageView paperSettingImage;
	protected	ImageView deleteImage;
	protected ImageView collectionImage;
 private LinearLayout adsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debug", "BaseActivity onCreate");
		// The layout must be set first, because initView and initAd both look up views with
		// findViewById, which returns null before setContentView.
		setContentView(R.layout.home_options);
		initView();
		initAd();
	}
	private void initAd() {
		Guanggao.initAD(getApplicationContext(), (LinearLayout)findViewById(R.id.ll_ad));
	}
	private void initView() {
		backImage = (ImageView)findViewById(R.id.options_back);
		viewPager = (ZoomViewPager)findViewById(R.id.options_pager);
		shareImage = (ImageView)findViewById(R.id.iv_overview_share);
		paperSettingImage = (ImageView)findViewById(R.id.iv_overview_papersetting);
		deleteImage = (ImageView)findViewById(R.id.iv_overview_delete);
		collectionImage = (ImageView)findViewById(R.id.iv_overview_collection);
		backImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		paperSettingImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		collectionImage.setOnClickListener(this);
		deleteImage.setVisibility(View.GONE);
		collectionImage.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		
	}

	
}
