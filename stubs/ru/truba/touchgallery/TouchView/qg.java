/*
 * Replacement for the touch gallery's page view, whose library is not served here, written from
 * its callers: a frame holding one zoomable image view (br) that fills it.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class qg extends FrameLayout {
	private final br imageView;

	public qg(Context context) {
		super(context);
		imageView = new br(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public br getTouchView() {
		return imageView;
	}

	public br getImageView() {
		return imageView;
	}
}
