package com.renrivik.rwmarathon;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that TutorialActivity puts into its ViewPager, so pages slide more slowly.
 */
public class ViewPagerScroller extends Scroller {
	private static final int SCROLL_DURATION = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Every scroll takes SCROLL_DURATION, 1000 ms, whatever duration the caller asked for.
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}
}
