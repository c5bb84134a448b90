/*
 * Shows one zoomable JPEG from the app assets, chosen by the static ContentViewer.ZOOMIMAGE_URL,
 * which must be set before this activity starts. A back image closes the screen, and analytics
 * tracking follows onStart and onStop.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;

public class ImageViewer extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagezoom);

		TouchImageView img = (TouchImageView) findViewById(R.id.TouchImageView);

		try {
			// A ZOOMIMAGE_URL of "map" loads www/map.jpg; if that asset is missing, the
			// IOException is caught and the view stays empty.
			InputStream image = getAssets().open("www/"+ContentViewer.ZOOMIMAGE_URL+".jpg");
			Drawable d = Drawable.createFromStream(image, null);
			image.close();
			img.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView backbutton = (ImageView) findViewById(R.id.ImageView1);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
