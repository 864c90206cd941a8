/*
 * Robolectric tests of how ZoomViewPager splits drags between turning pages and moving the
 * zoomable TouchImageView. Every test runs on AssetImageActivity opened at page 0. Unzoomed, a
 * drag turns the page. After a double tap zooms the picture, drags move the picture instead, until
 * it rests on its right edge; a further leftward drag then turns the page again.
 */
package com.calrelio.topapp.dongmannv;

import static com.calrelio.topapp.dongmannv.AppFixtures.doubleTap;
import static com.calrelio.topapp.dongmannv.AppFixtures.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.truba.touchgallery.TouchView.TouchImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomTest {
	private ZoomViewPager pager;

	@Before
	public void setUp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetImageActivity.class)
				.putExtra("position", 0);
		pager = Robolectric.buildActivity(AssetImageActivity.class, intent).setup().get().viewPager;
	}

	@Test
	public void notZoomedADragTurnsThePage() {
		drag(pager, 250, 50);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void zoomedAwayFromTheEdgesADragMovesThePictureAndNotThePage() {
		doubleTap(pager);
		TouchImageView picture = pager.mCurrentView;
		assertFalse(picture.pagerCanScroll());
		Matrix before = new Matrix(picture.getImageMatrix());
		drag(pager, 200, 150);
		assertEquals(0, pager.getCurrentItem());
		assertNotEquals(before, picture.getImageMatrix());
		// The move stays inside the zoomed picture's spare margin, so layoutImage sets neither
		// edge flag.
		assertFalse(picture.onLeftSide || picture.onRightSide);
	}

	@Test
	public void zoomedOnTheRightEdgeADragLeftTurnsThePage() {
		doubleTap(pager);
		// The drag pushes the offset past the spare margin. layoutImage clamps it to -spareX,
		// which sets onRightSide, while the page stays at 0.
		drag(pager, 300, 0);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pager.mCurrentView.onRightSide);
		drag(pager, 250, 50);
		assertEquals(1, pager.getCurrentItem());
	}
}
