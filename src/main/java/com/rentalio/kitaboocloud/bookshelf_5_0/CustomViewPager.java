/*
 * Adds a switch to ViewPager that turns off swiping between pages. While disableScroll(true) is in
 * effect, both touch handlers return false without passing the event to ViewPager.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private Boolean disable = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false without calling super keeps the pager from taking touches away from its
		// child views.
		return (!this.disable) ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, the pager does not consume the touch, so no drag or page change begins.
		return (!this.disable) ? super.onTouchEvent(event) : false;
	}

	public void disableScroll(Boolean disable) {
		this.disable = disable;
	}
}
