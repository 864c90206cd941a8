/*
 * Helpers that the Robolectric tests call to set up files, start screens, drive touches and read
 * back colours. Tests usually empty the save folder, save pictures into it, start a screen and act
 * on it with clicks or touches. They then compare colours with sameColor, since pictures that pass
 * through JPEG drift slightly. StoredWallpaper's static hook is shared state and stays set until a
 * test clears it.
 */
package com.calrelio.topapp.dongmannv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrelio.topapp.dongmannv.constant.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the save folder, saved pictures, started screens and touches. */
final class AppFixtures {
	/**
	 * Never instantiated; every member is static.
	 */
	private AppFixtures() {
	}

	/** Keeps a copy of the wallpaper, as a device stores it, so the caller may recycle its bitmap. */
	@Implements(WallpaperManager.class)
	public static class StoredWallpaper extends ShadowWallpaperManager {
		/** When set, runs as the wallpaper is handed over, before it is stored. */
		static volatile Runnable whileSetting;

		@Implementation
		@Override
		protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
			// The hook runs on whatever thread calls setBitmap, so a hook that blocks stalls that
			// thread mid-set.
			if (whileSetting != null) {
				whileSetting.run();
			}
			// Stores an immutable copy in the same config, so the stored wallpaper stays readable
			// after the caller recycles its own bitmap.
			return super.setBitmap(bitmap.copy(bitmap.getConfig(), false), crop, allowBackup, which);
		}
	}

	/**
	 * Reads the middle pixel of the system wallpaper the shadow stored, for comparison with the
	 * expected picture.
	 */
	static int wallpaperColor(Context context) {
		return middleColor(shadowOf(WallpaperManager.getInstance(context))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	/** Mounts external storage and empties the save folder. */
	static File emptySaveFolder() {
		// Mounted first, so code that checks the storage state treats the folder as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Constants.SAVE_PATH);
		// mkdirs creates missing parents and does nothing when the folder exists; the loop deletes
		// only direct children, and a non-empty subfolder would stay.
		folder.mkdirs();
		for (File file : folder.listFiles()) {
			file.delete();
		}
		return folder;
	}

	/** Saves a picture of one colour under the save folder, as a collected picture is saved. */
	static File savePicture(String name, int color) throws IOException {
		// 40 by 60 pixels, so the middle pixel is (20, 30).
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(Constants.SAVE_PATH, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 100 still shifts colours slightly, which is why callers compare
			// through sameColor.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Saves a.jpg, b.jpg and c.jpg in red, green and blue, and gives each name its colour. */
	static Map<String, Integer> saveThreePictures() throws IOException {
		// HashMap order is not the save order; tests take list order from the app's listing, not
		// from this map.
		Map<String, Integer> colors = new HashMap<>();
		colors.put("a.jpg", Color.RED);
		colors.put("b.jpg", Color.GREEN);
		colors.put("c.jpg", Color.BLUE);
		for (Map.Entry<String, Integer> picture : colors.entrySet()) {
			savePicture(picture.getKey(), picture.getValue());
		}
		return colors;
	}

	/** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does. */
	static Activity startLauncher() throws ClassNotFoundException {
		// Resolves the launcher intent from the manifest and builds that class by name, so the
		// test follows whichever activity is declared as launcher; setup takes it through create,
		// start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
	}

	/** The colour in the middle of a picture. */
	static int middleColor(Bitmap bitmap) {
		// Integer division: a 40 by 60 bitmap is read at (20, 30).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static boolean sameColor(int expected, int actual) {
		// Compares blue, green and red, 8 bits each, allowing up to 8 of difference per channel,
		// and ignores alpha in bits 24 to 31. For example, 0xFFBDBDBD and 0xFFC4BDB8 differ by 7
		// and 5, so they match.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** Opens the screen that the activity started last, as the system would. */
	static <T extends Activity> T openStarted(Activity from, Class<T> type) {
		// Consumes the next started intent; if nothing was started it is null and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails on a different target instead of building the wrong screen from this intent.
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		// The screen gets the very intent the app started, so extras such as a position reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The colour of a picture shipped under assets jpg/. */
	static int assetColor(Context context, String name) throws IOException {
		// Decodes the full asset rather than its sm/ thumbnail, so the colour matches what the
		// viewers show.
		try (InputStream in = context.getAssets().open("jpg/" + name)) {
			return middleColor(BitmapFactory.decodeStream(in));
		}
	}

	/** Runs the main looper until the condition holds, while worker threads finish. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds in all. Each round sleeps so a worker
		// thread can progress, then idles the main looper to run what the worker posted, such as a
		// toast.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition met during the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** A horizontal drag across the view, in steps, from fromX to toX. */
	static void drag(View view, float fromX, float toX) {
		// A fromX greater than toX drags right to left, which moves a pager to its next page.
		float y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, fromX, y);
		// Ten moves 20 ms apart: from 250 to 50 each step covers 20 px, the last move lands on toX
		// at 200 ms, and the up follows at 220 ms.
		for (int step = 1; step <= 10; step++) {
			touch(view, down, down + step * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, y);
		}
		touch(view, down, down + 220, MotionEvent.ACTION_UP, toX, y);
		// Two seconds of main-looper time let any settling animation run out before the frames are
		// drawn.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		drawFrame(view);
	}

	/** Draws the window's next two frames, as the screen would, so a settled scroll completes. */
	static void drawFrame(View view) {
		// The canvas is sized to the root view, so the window must already be laid out with a
		// nonzero size, or createBitmap throws.
		View root = view.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888));
		root.draw(canvas);
		root.draw(canvas);
	}

	/** Two quick taps in the middle of the view. */
	static void doubleTap(View view) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// Each tap lasts 50 ms, and the second down comes 100 ms after the first up, inside the
		// platform's double-tap timeout.
		long first = SystemClock.uptimeMillis();
		touch(view, first, first, MotionEvent.ACTION_DOWN, x, y);
		touch(view, first, first + 50, MotionEvent.ACTION_UP, x, y);
		touch(view, first + 150, first + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(view, first + 150, first + 200, MotionEvent.ACTION_UP, x, y);
		// One second of looper time lets delayed tap handling run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	private static void touch(View view, long downTime, long time, int action, float x, float y) {
		// Meta state 0; the event is recycled right after dispatch, so no receiver may keep a
		// reference to it.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
