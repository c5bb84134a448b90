package com.renrivik.rwmarathon;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bold text view, used as the tutorial's "next" button.
 */
public class CustomTextViewBold extends TextView {
	public CustomTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps whatever typeface the layout gave and only adds the bold style.
		setTypeface(getTypeface(), Typeface.BOLD);
	}
}
