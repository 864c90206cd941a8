/*
 * A plain ListView subclass with no behaviour of its own; XML layouts inflate it through this
 * two-argument constructor.
 */
package com.calrelio.topapp.dongmannv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of saved pictures beside the preview in NativeImageActivity. */
public class ImageListView extends ListView {
	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
