/*
 * A ViewPager that passes touches to paging only when mCurrentView allows it. That is when
 * pagerCanScroll() is true, when the image is at its right edge and the finger moves left, or when
 * it is at its left edge and the finger moves right. For events without an offset, paging is
 * allowed at either edge. Both touch handlers apply these rules using the down position stored in
 * last.
 */
package com.calrelio.topapp.dongmannv;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class ZoomViewPager extends ViewPager {
	public ZoomViewPager(Context context) {
		super(context);
	}

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both handlers dereference this, so it must be set before touches arrive. AssetImageActivity
	 * also reads its paperBitmap for sharing.
	 */
	public TouchImageView mCurrentView;

	// Offset of the first pointer from the last down position, or null
	private float[] handleMotionEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			return null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(ev.getX(0), ev.getY(0));
			// Example: a down at x 300 followed by a move to x 270 gives a horizontal offset of
			// -30, read as a leftward swipe.
			return new float[] { curr.x - last.x, curr.y - last.y };
		default:
			return null;
		}
	}

	PointF last;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ACTION_UP always reaches super first, whatever the rules below decide.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			super.onTouchEvent(ev);
		float[] sides = handleMotionEvent(ev);
		boolean result = false;
		if (mCurrentView.pagerCanScroll())
			result = super.onTouchEvent(ev);
		else if (sides != null && mCurrentView.onRightSide && sides[0] < 0)
			result = super.onTouchEvent(ev);
		else if (sides != null && mCurrentView.onLeftSide && sides[0] > 0)
			result = super.onTouchEvent(ev);
		else if (sides == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			result = super.onTouchEvent(ev);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			super.onInterceptTouchEvent(ev);
		float[] sides = handleMotionEvent(ev);
		boolean result = false;
		if (mCurrentView.pagerCanScroll()) {
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
			}
		} else if (sides != null && mCurrentView.onRightSide && sides[0] < 0)
			result = super.onInterceptTouchEvent(ev);
		else if (sides != null && mCurrentView.onLeftSide && sides[0] > 0)
			result = super.onInterceptTouchEvent(ev);
		else if (sides == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			result = super.onInterceptTouchEvent(ev);
		return result;
	}

}
