/*
 * Replacement for the touch gallery's zoomable image view, whose library is not served here,
 * written from its callers: a double tap zooms the picture in or back out, a drag moves it while
 * zoomed. pagerCanScroll() and the side flags tell ZoomViewPager when paging may take the touch.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	private static final float ZOOM = 2f;

	/** The picture of this page, as the pager adapter handed it over. */
	public Bitmap paperBitmap;
	/** True while the picture's left (right) edge rests on the view's left (right) edge. */
	public boolean onLeftSide = true;
	public boolean onRightSide = true;

	private float zoom = 1f;
	private float offsetX;
	private float offsetY;
	private final Matrix matrix = new Matrix();
	private final GestureDetector gestures;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom = zoom > 1f ? 1f : ZOOM;
				offsetX = 0;
				offsetY = 0;
				layoutImage();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				offsetX -= distanceX;
				offsetY -= distanceY;
				layoutImage();
				return true;
			}
		});
	}

	public void setPaper(Bitmap bitmap) {
		paperBitmap = bitmap;
	}

	/** True while the picture is not zoomed, so any drag may turn the page. */
	public boolean pagerCanScroll() {
		return zoom <= 1f;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		layoutImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles only double taps and one-finger drags; unlike the touch gallery's view, a
		// two-finger pinch does not zoom here.
		gestures.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** Fits the picture into the view, zooms it about the centre and keeps it over the view's edges. */
	private void layoutImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0) {
			return;
		}
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		float scale = Math.min(getWidth() / width, getHeight() / height) * zoom;
		float spareX = Math.max(0, (width * scale - getWidth()) / 2);
		float spareY = Math.max(0, (height * scale - getHeight()) / 2);
		offsetX = Math.max(-spareX, Math.min(spareX, offsetX));
		offsetY = Math.max(-spareY, Math.min(spareY, offsetY));
		onLeftSide = offsetX >= spareX;
		onRightSide = offsetX <= -spareX;
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - width * scale) / 2 + offsetX,
				(getHeight() - height * scale) / 2 + offsetY);
		setImageMatrix(matrix);
	}
}
