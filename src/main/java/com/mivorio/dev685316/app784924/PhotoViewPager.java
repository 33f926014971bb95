/*
 * ViewPager subclass inflated from layout XML, which is why it has the two-argument constructor.
 * setCurrentPage forwards to setCurrentItem with the same smooth-scroll choice.
 */
package com.mivorio.dev685316.app784924;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
	View activeChild;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPage(int page, boolean smoothScroll) {
		setCurrentItem(page, smoothScroll);
	}
}
