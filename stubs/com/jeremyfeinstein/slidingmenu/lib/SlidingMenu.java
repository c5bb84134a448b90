/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves: a small working sliding menu with only the members this app calls. The menu opens and
 * closes through showMenu, showContent and toggle; there is no swiping, shadow or fade.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout behind;
	private View above;
	private int mode = LEFT;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the window's content into this view, over the menu, and puts this view in the window. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so the window's whole content always moves; the library's
		// SLIDING_CONTENT moves only the content view.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		above = decor.getChildAt(0);
		decor.removeView(above);
		addView(above);
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
		layoutBehind();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	/** Width of the content left in view beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		layoutBehind();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * Opens at once; the library's showMenu() animates the slide.
	 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slideAbove();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		slideAbove();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		slideAbove();
	}

	private void layoutBehind() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == LEFT ? behindOffset : 0;
		behind.setLayoutParams(lp);
	}

	/** The content slides aside by the menu's width, to the right for a left menu. */
	private void slideAbove() {
		if (above == null) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int shift = menuShowing ? width - behindOffset : 0;
		above.setTranslationX(mode == LEFT ? shift : -shift);
	}
}
