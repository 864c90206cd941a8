/*
 * Tests MainActivity's bottom tabs and its more button. The tab test moves the pager both by
 * clicks and by a drag. The more test first offers only a chooser handler, so the app falls back
 * to a web address. It then registers a market handler and expects the market address to open
 * directly.
 */
package com.calrelio.topapp.dongmannv;

import static com.calrelio.topapp.dongmannv.AppFixtures.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A minimal resolve entry, so the package manager reports a handler for an intent; name only
	 * labels it.
	 */
	private static ResolveInfo handler(String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = name;
		info.activityInfo.name = name + ".Main";
		return info;
	}

	@Test
	public void tabsAndSwipesSwitchBetweenHomeAndManage() {
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		main.findViewById(R.id.rl_manage).performClick();
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.rl_home).performClick();
		assertEquals(0, pager.getCurrentItem());
		// The drag starts from home, where the previous click left the pager, and a leftward drag
		// reaches page 1.
		drag(pager, 250, 50);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void moreOpensTheMarketOrElseAChooserForTheWebAddress() {
		// With checkActivities on, starting an intent that has no registered handler throws, so
		// the handlers added below decide what the app can start.
		shadowOf(main.getApplication()).checkActivities(true);
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_CHOOSER), handler("chooser"));
		main.findViewById(R.id.rl_more).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.more), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://market.android.com/search?q=pub:examplepublisher", web.getDataString());

		Uri market = Uri.parse("market://search?q=pub:examplepublisher");
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, market), handler("market"));
		// The same click again; now that a market handler exists, the market intent is started
		// directly instead of the chooser.
		main.findViewById(R.id.rl_more).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(market, view.getData());
	}
}
