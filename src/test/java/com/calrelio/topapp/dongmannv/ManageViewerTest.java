/*
 * Robolectric tests of ManageImageActivity, the pager that shows the pictures in the save folder.
 * Before each test, setUp empties the folder and saves three pictures through AppFixtures, keeping
 * the colour each file was saved in. Each test opens the viewer at a page through the "position"
 * extra, then drives it with drags and button clicks. It tells which picture a page shows by
 * comparing the middle pixel of the current view's bitmap with that saved colour. The wallpaper is
 * read back through the StoredWallpaper shadow set on the class.
 */
package com.calrelio.topapp.dongmannv;

import static com.calrelio.topapp.dongmannv.AppFixtures.drag;
import static com.calrelio.topapp.dongmannv.AppFixtures.emptySaveFolder;
import static com.calrelio.topapp.dongmannv.AppFixtures.middleColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.sameColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.savePicture;
import static com.calrelio.topapp.dongmannv.AppFixtures.saveThreePictures;
import static com.calrelio.topapp.dongmannv.AppFixtures.wallpaperColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFixtures.StoredWallpaper.class)
public class ManageViewerTest {
	/**
	 * Maps each saved file name to the colour its picture was filled with; shows() looks names up
	 * here.
	 */
	private Map<String, Integer> colors;
	/** The saved pictures in the order the app lists them. */
	private List<String> names;

	@Before
	public void setUp() throws Exception {
		// Runs first, so that files left by earlier tests never add pages to the viewer.
		emptySaveFolder();
		colors = saveThreePictures();
		// Read back from the folder rather than from the colour map's keys, so that index i here
		// is page i in the viewer.
		names = FileUtils.getFilesPath(Constants.SAVE_PATH);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so the pager has built
	 * its current page before the test touches it.
	 */
	private ManageImageActivity open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageImageActivity.class)
				.putExtra("position", position);
		return Robolectric.buildActivity(ManageImageActivity.class, intent).setup().get();
	}

	private boolean shows(ManageImageActivity viewer, String name) {
		// Depends on the adapter having given the current TouchImageView its paperBitmap; a page
		// showing another picture fails the colour match.
		return sameColor(colors.get(name), middleColor(viewer.viewPager.mCurrentView.paperBitmap));
	}

	@Test
	public void opensAtPositionSwipesAndGoesBack() {
		ManageImageActivity viewer = open(1);
		assertTrue(shows(viewer, names.get(1)));
		// The drag must turn forward one page, from index 1 to index 2, the last of the three.
		drag(viewer.viewPager, 250, 50);
		assertTrue(shows(viewer, names.get(2)));
		viewer.backImage.performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void wallpaperShareAndDeleteActOnThePictureSwipedTo() {
		ManageImageActivity viewer = open(0);
		drag(viewer.viewPager, 250, 50);
		// The drag above moved the viewer from page 0 to page 1, so every action below must hit
		// the second listed file.
		String swipedTo = names.get(1);

		viewer.paperSettingImage.performClick();
		assertEquals(viewer.getString(R.string.paper_setting_successful),
				ShadowToast.getTextOfLatestToast());
		assertTrue(sameColor(colors.get(swipedTo), wallpaperColor(viewer)));

		viewer.shareImage.performClick();
		// The share button starts a chooser, which carries the real send intent under
		// EXTRA_INTENT; the stream is read from that inner intent.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(new File(Constants.SAVE_PATH, swipedTo).getPath(),
				((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		viewer.deleteImage.performClick();
		for (String name : names) {
			// Each file must still exist exactly when it is not the deleted one.
			assertEquals(!name.equals(swipedTo), new File(Constants.SAVE_PATH, name).exists());
		}
		assertFalse(viewer.isFinishing());
		// Deleting page 1 of 3 leaves two pages, and the view moves on to the picture that
		// followed the deleted one.
		assertEquals(2, viewer.viewPager.getAdapter().getCount());
		assertTrue(shows(viewer, names.get(2)));
		// Jumps to each remaining page without animation, to check that the deleted picture is on
		// neither.
		for (int page = 0; page < 2; page++) {
			viewer.viewPager.setCurrentItem(page, false);
			assertFalse(shows(viewer, swipedTo));
		}
	}

	@Test
	public void deletingTheFirstPictureShowsAndActsOnTheOneAfterIt() {
		ManageImageActivity viewer = open(0);
		viewer.deleteImage.performClick();
		// The picture that was page 1 becomes page 0 and must be the one shown, and the one the
		// wallpaper button then uses.
		assertTrue(shows(viewer, names.get(1)));
		viewer.paperSettingImage.performClick();
		assertTrue(sameColor(colors.get(names.get(1)), wallpaperColor(viewer)));
	}

	@Test
	public void pagesLeaveNoFileOpen() {
		ManageImageActivity viewer = open(0);
		// Builds 30 pages, cycling over indexes 0, 1 and 2. A leak of one descriptor per page
		// would add 30; the test allows fewer than 15.
		int before = openFiles();
		for (int i = 0; i < 30; i++) {
			viewer.viewPager.getAdapter().instantiateItem(viewer.viewPager, i % 3);
		}
		assertTrue(openFiles() < before + 15);
	}

	private static int openFiles() {
		// Counts the entries of /proc/self/fd, one per open descriptor, so it needs a Linux host.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void deletingTheOnlyPictureLeftCloses() throws Exception {
		// Replaces the three pictures from setUp with one, so deleting it leaves no page to show.
		emptySaveFolder();
		savePicture("a.jpg", Color.RED);
		ManageImageActivity viewer = open(0);
		viewer.deleteImage.performClick();
		assertTrue(viewer.isFinishing());
	}
}
