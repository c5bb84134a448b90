/*
 * Holds arrays of text and image views belonging to one list row.
 */
package com.renrivik.rwmarathon;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView[] vh_text;
	ImageView[] vh_iconp;

}
