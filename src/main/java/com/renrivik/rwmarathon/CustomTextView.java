package com.renrivik.rwmarathon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the tutorial pages.
 */
public class CustomTextView extends TextView {
	/**
	 * Only the constructor with attributes exists, as used when inflating from layout XML.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
