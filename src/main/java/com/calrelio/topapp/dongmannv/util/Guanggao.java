/*
 * Builds a banner AdView with the ADKEY unit id, adds it to the given layout and loads a default
 * ad request. Size and unit id are set before loadAd. The static field keeps only the most
 * recently created view.
 */
package com.calrelio.topapp.dongmannv.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Guanggao {
	private static AdView adview;
	public static String ADKEY = "ca-app-pub-0000000000000000/0000000000";
	public static void initAD(final Context context,LinearLayout adsLayout){
	 adview = new AdView(context);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(ADKEY);
		adsLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
	}
	
	
	
}
