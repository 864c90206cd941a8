/*
 * Replacement for the touch gallery's page view, whose library is not served here, written from
 * its callers: a frame holding one zoomable image view (TouchImageView) that fills it.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class TouchImageFrame extends FrameLayout {
	private final TouchImageView imageView;

	public TouchImageFrame(Context context) {
		super(context);
		imageView = new TouchImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public TouchImageView getTouchView() {
		return imageView;
	}

	public TouchImageView getImageView() {
		return imageView;
	}
}
