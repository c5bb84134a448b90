/*
 * Keeps one Matrix as the image transform. The scale detector multiplies zoom in around the pinch
 * focus and keeps the running scale total between 1x and 4x. Single-finger moves add translation.
 * The last touch point is shared by down, move and pointer-up, so each move pans by the distance
 * since the previous event.
 */
package com.renrivik.rwmarathon;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of ImageViewer: two fingers zoom the image between 1x and 4x, one finger pans it.
 */
public class TouchImageView extends ImageView {
	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 4f;

	Matrix matrix = new Matrix();
	float scale = 1f;
	PointF last = new PointF();
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so that scale times factor stays in range. At scale 3 a
				// requested step of 2 is cut to 4/3, giving exactly 4. At scale 1 any shrinking
				// step becomes 1.
				float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// No pan happens while a pinch is running or more than one finger is down, but last is
			// still updated below, so the first single-finger move afterwards does not jump.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// pan on from the finger that stays down
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(stays), event.getY(stays));
			break;
		}
		return true;
	}
}
