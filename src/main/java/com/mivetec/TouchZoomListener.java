/*
 * Moves and scales an ImageView's image by rewriting its image matrix on each touch event. A first
 * finger starts a drag, and a second finger more than 10 px away switches to a zoom about the two
 * fingers' midpoint. Each move rebuilds the matrix from savedMatrix, the state when the gesture
 * began, so offsets and scales are measured from that start and not added up event by event.
 */
package com.mivetec;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Drags the touched ImageView's image with one finger and pinch-zooms it with two. */
public class TouchZoomListener implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private float startX, startY, startDistance, midX, midY;

	public TouchZoomListener(Context context) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the view's current matrix, so a new gesture continues from where the
			// last one left the image.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers 10 px apart or closer are ignored, which also keeps the later division by
			// startDistance away from zero.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				// Fingers that were 100 px apart and are now 200 px apart give a scale of 2.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, midX, midY);
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so the finger still down doesn't drag until it is
		// lifted and pressed again.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}
}
