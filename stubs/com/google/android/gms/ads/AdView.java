/*
 * Stand-in for the ad SDK's banner view, which no registry here serves: it keeps the size and the
 * unit id it is given, and loadAd shows no ad and calls no network, so the banner stays empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Setting the size again overwrites it here, whereas the SDK throws IllegalStateException.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}
}
