/*
 * Covers the manage page and the saved-picture screens built on the save folder. Each test starts
 * from a folder holding a.jpg, b.jpg and c.jpg in red, green and blue, plus note.png in black.
 * Tests take list order from FileUtils.getFilesPath, the same listing the app uses, and note.png
 * never appears in it. assertShows checks the row marks, the yellow row and the preview together
 * after each step on NativeImageActivity.
 */
package com.calrelio.topapp.dongmannv;

import static com.calrelio.topapp.dongmannv.AppFixtures.emptySaveFolder;
import static com.calrelio.topapp.dongmannv.AppFixtures.middleColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.openStarted;
import static com.calrelio.topapp.dongmannv.AppFixtures.sameColor;
import static com.calrelio.topapp.dongmannv.AppFixtures.savePicture;
import static com.calrelio.topapp.dongmannv.AppFixtures.saveThreePictures;
import static com.calrelio.topapp.dongmannv.AppFixtures.wallpaperColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFixtures.StoredWallpaper.class)
public class ManageTest {
	private Map<String, Integer> colors;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		emptySaveFolder();
		colors = saveThreePictures();
		// JPEG bytes under a PNG name; the counts below show that the listing leaves it out.
		savePicture("note.png", Color.BLACK);
	}

	/** The saved pictures in the order the app lists them. */
	private List<String> names() {
		// Using the app's own listing keeps the expected positions in step with what the screens
		// show.
		return FileUtils.getFilesPath(Constants.SAVE_PATH);
	}

	private View managePage() {
		// Keeps the controller so a test can cycle the lifecycle later; page 1 of the pager is the
		// manage page.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return ((ViewPager) controller.get().findViewById(R.id.view_pager)).getChildAt(1);
	}

	private static List<Object> items(AdapterView<?> view) {
		List<Object> items = new ArrayList<>();
		// getItemAtPosition goes through the adapter, so this lists every adapter item, not only
		// the visible cells.
		for (int i = 0; i < view.getCount(); i++) {
			items.add(view.getItemAtPosition(i));
		}
		return items;
	}

	private NativeImageActivity openList(int position) {
		// Starts the list screen directly with the position extra that a grid tap would pass.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeImageActivity.class)
				.putExtra("position", position);
		return Robolectric.buildActivity(NativeImageActivity.class, intent).setup().get();
	}

	/** The row at position is the only one marked, and the preview shows it above its reflection. */
	private void assertShows(NativeImageActivity screen, int position) {
		// Lets posted list and preview updates run before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ImageListView list = (ImageListView) screen.findViewById(R.id.lv_img);
		for (int i = 0; i < list.getCount(); i++) {
			// Exactly one row has bz "1", the one shown, and every other row has "0".
			assertEquals(i == position ? "1" : "0",
					((Map<?, ?>) list.getItemAtPosition(i)).get("bz"));
		}
		// getChildAt(position) assumes every row fits on screen, so the child index equals the
		// position.
		assertEquals(Color.YELLOW, ((ColorDrawable) list.getChildAt(position).getBackground()).getColor());
		Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.native_image))
				.getDrawable()).getBitmap();
		// A 60-pixel-tall picture in a preview 90 tall leaves 30 rows for the reflection, and (20,
		// 30) is the middle of the picture itself.
		assertEquals(90, preview.getHeight());
		assertTrue(sameColor(colors.get(names().get(position)), preview.getPixel(20, 30)));
	}

	@Test
	public void managePageShowsSavedPicturesAndRefreshesOnRestart() throws Exception {
		GridView grid = (GridView) managePage().findViewById(R.id.home_grid);
		// The grid's adapter items are the listed file names, in listing order.
		assertEquals(names(), items(grid));
		assertTrue(sameColor(colors.get(names().get(0)), middleColor(
				((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap())));
		// Once a.jpg is gone and d.jpg added, the restart must rebuild this same grid view from
		// the folder, since the old reference is checked again.
		new File(Constants.SAVE_PATH, "a.jpg").delete();
		savePicture("d.jpg", Color.YELLOW);
		controller.pause().stop().restart().start().resume();
		assertEquals(names(), items(grid));
	}

	@Test
	public void anEmptyPictureFileIsDeletedAndNotListed() throws Exception {
		File empty = new File(Constants.SAVE_PATH, "empty.jpg");
		// A zero-byte file with a picture name.
		empty.createNewFile();
		GridView grid = (GridView) managePage().findViewById(R.id.home_grid);
		// Opening the manage page is enough to delete the empty file.
		assertFalse(empty.exists());
		// Three pictures are listed, so neither the empty file nor note.png counts.
		assertEquals(colors.size(), grid.getCount());
	}

	@Test
	public void emptySaveFolderShowsNoContent() {
		// Emptied again after setUp saved its pictures, so the page opens on nothing.
		emptySaveFolder();
		View page = managePage();
		assertEquals(View.GONE, page.findViewById(R.id.home_grid).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_content).getVisibility());
	}

	@Test
	public void gridCellOpensListWithThatRowShownAndRowTapsMoveIt() {
		GridView grid = (GridView) managePage().findViewById(R.id.home_grid);
		// Opens the list screen at row 1, as tapping the second cell would.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		NativeImageActivity screen = openStarted(controller.get(), NativeImageActivity.class);
		// Rows carry the file name under "url", in the same order as the grid.
		assertEquals(names(), items((ImageListView) screen.findViewById(R.id.lv_img)).stream()
				.map(row -> ((Map<?, ?>) row).get("url")).collect(java.util.stream.Collectors.toList()));
		assertShows(screen, 1);
		ImageListView list = (ImageListView) screen.findViewById(R.id.lv_img);
		// Tapping another row moves both the mark and the preview to that row.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertShows(screen, 2);
	}

	@Test
	public void wallpaperShareAndDeleteActOnThePreviewAndBackCloses() {
		NativeImageActivity screen = openList(1);
		String shown = names().get(1);
		// Here the wallpaper is set synchronously: the toast and the stored wallpaper are checked
		// right after the click, with no waiting.
		screen.findViewById(R.id.iv_overview_papersetting).performClick();
		assertEquals(screen.getString(R.string.paper_setting_successful),
				ShadowToast.getTextOfLatestToast());
		assertTrue(sameColor(colors.get(shown), wallpaperColor(screen)));
		screen.findViewById(R.id.iv_overview_share).performClick();
		// The send intent sits in a chooser, and its stream points at the saved file itself, not
		// at a cache copy.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(new File(Constants.SAVE_PATH, shown).getPath(),
				((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Delete removes the previewed file; of three pictures two remain, and row 1 then holds
		// the next name and stays marked and shown.
		screen.findViewById(R.id.iv_overview_delete).performClick();
		assertEquals(2, names().size());
		assertTrue(!names().contains(shown));
		assertShows(screen, 1);
		screen.findViewById(R.id.options_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deletingTheLastPictureCloses() throws Exception {
		emptySaveFolder();
		savePicture("a.jpg", Color.RED);
		NativeImageActivity screen = openList(0);
		// With a single picture, deleting it leaves nothing to show, so the screen finishes.
		screen.findViewById(R.id.iv_overview_delete).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void previewTapOpensTheFullScreenViewerOnTheSamePicture() {
		NativeImageActivity screen = openList(2);
		// Tapping the preview starts the full-screen viewer, which opens on the same saved
		// picture, index 2.
		screen.findViewById(R.id.native_image).performClick();
		ManageImageActivity viewer = openStarted(screen, ManageImageActivity.class);
		assertTrue(sameColor(colors.get(names().get(2)),
				middleColor(viewer.viewPager.mCurrentView.paperBitmap)));
	}
}
