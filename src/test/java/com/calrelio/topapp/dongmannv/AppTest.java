/*
 * Checks that the launcher activity comes up with a two-page pager. The first page has a home grid
 * with one cell per asset under sm/, the second is a manage page titled with the nati string, and
 * the ad bar's first child is an ad view.
 */
package com.calrelio.topapp.dongmannv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	@Test
	public void launcherShowsHomeGridOfAssetsAndManagePage() throws Exception {
		Activity main = AppFixtures.startLauncher();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		View home = pager.getChildAt(0);
		View manage = pager.getChildAt(1);
		// Counts created child views, so every asset cell must fit on screen for the numbers to
		// match.
		assertEquals(main.getAssets().list("sm").length,
				((GridView) home.findViewById(R.id.home_grid)).getChildCount());
		assertEquals(main.getString(R.string.nati),
				((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((LinearLayout) main.findViewById(R.id.ll_ad)).getChildAt(0) instanceof AdView);
	}
}
