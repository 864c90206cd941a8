/*
 * A manual check rather than an assertion: it fails only if starting, drawing or writing throws.
 * Otherwise it leaves a PNG and a few printed lines to inspect.
 */
package com.calrelio.topapp.dongmannv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the manifest's MAIN/LAUNCHER activity, laid out, with a
 * picture of its window in target/launch.png and what the home page shows printed.
 * Run it with `mvn -q test -Dtest=Launch`; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Activity activity = AppFixtures.startLauncher();
		View window = activity.getWindow().getDecorView();
		// setup has already laid out the decor view, so its size is the window's; a zero size
		// would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, so a target folder must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		View home = ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0);
		System.out.println("title: " + ((TextView) home.findViewById(R.id.tv_title)).getText());
		// getCount is the adapter's item count, not only the cells on screen, unlike the child
		// count AppTest uses.
		System.out.println("pictures in the grid: "
				+ ((GridView) home.findViewById(R.id.home_grid)).getCount());
		System.out.println("window picture: target/launch.png");
	}
}
