/*
 * Drives the viewer for shipped pictures from the home grid: opening at the tapped position,
 * swiping, going back, collecting into the save folder, setting the wallpaper and sharing. Each
 * test starts with an empty, mounted save folder and a fresh main screen, and reads the names
 * under assets jpg/. The tests assume that order matches the grid and pager positions. Colours are
 * compared with sameColor against the full-size asset, and the StoredWallpaper shadow keeps the
 * set wallpaper readable afterwards.
 */
package com.calrelio.topapp.dongmannv;

import static com.calrelio.topapp.dongmannv.AppFixtures.assetColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.drag;
import static com.calrelio.topapp.dongmannv.AppFixtures.emptySaveFolder;
import static com.calrelio.topapp.dongmannv.AppFixtures.middleColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.openStarted;
import static com.calrelio.topapp.dongmannv.AppFixtures.sameColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.waitFor;
import static com.calrelio.topapp.dongmannv.AppFixtures.wallpaperColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.calrelio.topapp.dongmannv.adapter.AssetPagerAdapter;
import com.calrelio.topapp.dongmannv.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.truba.touchgallery.TouchView.TouchImageFrame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFixtures.StoredWallpaper.class)
public class AssetViewerTest {
	private MainActivity main;
	private String[] names;

	@Before
	public void setUp() throws Exception {
		// Emptied first, so a picture collected in another test does not show up as already
		// collected.
		emptySaveFolder();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Indexes into this array stand for grid and pager positions in every test below.
		names = main.getAssets().list("jpg");
	}

	/** Taps the cell at position on the home grid and opens the viewer that it starts. */
	private AssetImageActivity openFromHomeGrid(int position) {
		// Page 0 of the main pager is the home page, whose grid holds the asset cells.
		GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(0)
				.findViewById(R.id.home_grid);
		// Clicks with the cell's view, and with both position and id equal to position, as a real
		// tap on that cell would.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return openStarted(main, AssetImageActivity.class);
	}

	/** Opens the first picture and swipes to the second. */
	private AssetImageActivity swipedToSecond() {
		AssetImageActivity viewer = openFromHomeGrid(0);
		// A leftward drag from x 250 to 50 moves the pager one page forward, from 0 to 1.
		drag(viewer.viewPager, 250, 50);
		assertEquals(1, viewer.viewPager.getCurrentItem());
		return viewer;
	}

	private boolean collected(AssetImageActivity viewer) {
		// Reads the collect icon's bitmap at (2, 2); a grey close to 0xFFBDBDBD counts as the
		// collected look.
		return sameColor(0xFFBDBDBD, ((BitmapDrawable) viewer.collectionImage.getDrawable())
				.getBitmap().getPixel(2, 2));
	}

	@Test
	public void gridCellOpensItsPictureSwipesAndGoesBack() throws Exception {
		AssetImageActivity viewer = openFromHomeGrid(2);
		// The viewer opens at the tapped cell's index, 2, not at the first page.
		assertEquals(2, viewer.viewPager.getCurrentItem());
		assertTrue(sameColor(assetColor(main, names[2]),
				middleColor(viewer.viewPager.mCurrentView.paperBitmap)));
		// After one forward swipe the page shown is index 3, so at least four assets must exist.
		drag(viewer.viewPager, 250, 50);
		assertTrue(sameColor(assetColor(main, names[3]),
				middleColor(viewer.viewPager.mCurrentView.paperBitmap)));
		// Back finishes the viewer instead of starting another screen.
		viewer.backImage.performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void collectSavesThePictureShownAndMarksItCollected() throws Exception {
		AssetImageActivity viewer = swipedToSecond();
		// Checked before the click, so a grey icon afterwards shows that the click changed it.
		assertFalse(collected(viewer));
		viewer.collectionImage.performClick();
		// The saved file keeps the asset's own name inside the save folder.
		File saved = new File(Constants.SAVE_PATH, names[1]);
		assertTrue(sameColor(assetColor(main, names[1]),
				middleColor(BitmapFactory.decodeFile(saved.getPath()))));
		assertEquals(main.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(collected(viewer));
		// Once collected the icon stops taking clicks, so the same picture is not saved twice.
		assertFalse(viewer.collectionImage.isClickable());
		// Reopening the same picture from the grid still shows it as collected, so the collected
		// state outlives this viewer.
		assertTrue(collected(openFromHomeGrid(1)));
	}

	@Test
	public void collectWithoutStorageSavesNothing() {
		// Set after setUp mounted storage, so the viewer finds no card when it opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AssetImageActivity viewer = openFromHomeGrid(0);
		viewer.collectionImage.performClick();
		assertEquals(main.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		// Nothing was written: the save folder still has no entries.
		assertEquals(0, new File(Constants.SAVE_PATH).list().length);
	}

	@Test
	public void setsThePictureShownAsWallpaper() throws Exception {
		AssetImageActivity viewer = swipedToSecond();
		viewer.paperSettingImage.performClick();
		String success = main.getString(R.string.paper_setting_successful);
		// The wallpaper is set on a worker thread, as the next test shows by blocking it there, so
		// the test waits for the success toast before reading the wallpaper.
		waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sameColor(assetColor(main, names[1]), wallpaperColor(main)));
	}

	@Test
	public void wallpaperIsSetWhenTheViewerClosesWhileSettingIt() throws Exception {
		// setting opens once the wallpaper call has started; the test opens closed after
		// destroying the viewer, which lets the call go on.
		CountDownLatch setting = new CountDownLatch(1);
		CountDownLatch closed = new CountDownLatch(1);
		AppFixtures.StoredWallpaper.whileSetting = () -> {
			setting.countDown();
			try {
				// Waits at most five seconds, so a missing countDown cannot leave the worker
				// blocked for good.
				closed.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		};
		try {
			// Built directly with position 1, the extra a grid tap would pass, without going
			// through the main screen.
			ActivityController<AssetImageActivity> viewer = Robolectric.buildActivity(
					AssetImageActivity.class, new Intent().putExtra("position", 1)).setup();
			viewer.get().paperSettingImage.performClick();
			// From here the wallpaper call is parked inside the hook, halfway through setting.
			assertTrue(setting.await(5, TimeUnit.SECONDS));
			// Destroys the viewer while the worker is still inside setBitmap; the wallpaper must
			// still end up set.
			viewer.pause().stop().destroy();
			closed.countDown();
			String success = main.getString(R.string.paper_setting_successful);
			waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(sameColor(assetColor(main, names[1]), wallpaperColor(main)));
		} finally {
			// Cleared in finally because the hook is static and would otherwise block setBitmap in
			// later tests.
			AppFixtures.StoredWallpaper.whileSetting = null;
		}
	}

	@Test
	public void pagerBuiltFromAListOpensItsPictures() throws Exception {
		// Covers the list constructor: the page returned is a TouchImageFrame whose touch view
		// holds the picture's bitmap.
		TouchImageFrame page = (TouchImageFrame) new AssetPagerAdapter(main, Arrays.asList(names[1]))
				.instantiateItem(new FrameLayout(main), 0);
		assertTrue(sameColor(assetColor(main, names[1]), middleColor(page.getTouchView().paperBitmap)));
	}

	@Test
	public void sharesThePictureShownAsAFileInTheExternalCache() throws Exception {
		AssetImageActivity viewer = swipedToSecond();
		viewer.shareImage.performClick();
		// Sharing also finishes off the main thread, so the test peeks, without consuming, until
		// some intent has been started.
		waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared file is a copy of the asset in the app's external cache, under the asset's
		// name.
		assertEquals(new File(viewer.getExternalCacheDir(), names[1]), shared);
		assertTrue(sameColor(assetColor(main, names[1]),
				middleColor(BitmapFactory.decodeFile(shared.getPath()))));
		assertEquals(main.getString(R.string.share_subject),
				send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text ends with a store details link for this package.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
	}
}
