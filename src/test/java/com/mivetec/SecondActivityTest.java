/*
 * Tests the edit screen opened from a real pick: the photo shown under the chosen frame, dragging
 * and pinching the photo, choosing a frame in the dialog, picking another photo and saving the
 * framed result. The @Before method reaches the screen through MainActivity and the crop step, so
 * FrameUtils.frameBitmap holds the picked photo. The tests read the outcome from that static, from
 * view drawables and from the saved file.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.snowfallphotoframes.photoeditornew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	/**
	 * Colour of the picked photo, checked again in the saved image.
	 */
	private static final int PHOTO = 0xFFFFC107;
	private SecondActivity edit;
	private ImageView photo;

	@Before
	public void openEditScreenWithPickedPhoto() throws Exception {
		// selectedFrame is static and the dialog test sets it to 2, so each test starts again from
		// frame 0.
		FrameUtils.selectedFrame = 0;
		MainActivity main = MainActivityTest.startMain(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivityTest.pickAndCrop(main, R.id.gallerybutton,
				MainActivityTest.writeJpeg(new File(main.getCacheDir(), "photo.jpg"), 300, 300, PHOTO));
		// Opens the edit screen with the intent that MainActivity started after the crop.
		edit = Robolectric.buildActivity(SecondActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		photo = edit.findViewById(R.id.photo);
	}

	private static int pixel(android.graphics.drawable.Drawable drawable, int x, int y) {
		// Casts to BitmapDrawable, so any other kind of drawable throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
	}

	private static boolean near(int expected, int actual) {
		// Compares channel by channel within 15, since JPEG compression shifts colours slightly.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
	}

	/**
	 * Builds one event with a pointer for each x,y pair and ids from 0 upward; e.g. (50, 100, 250,
	 * 100) gives two pointers. Sent through dispatchTouchEvent, so the photo's touch listener
	 * handles it.
	 */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void showsFramedPhotoUnderFrameAndDragsAndPinchZoomsIt() {
		assertSame(FrameUtils.frameBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		ImageView frame = edit.findViewById(R.id.frame);
		// The corner colour expected for frame 0.
		assertEquals(0xFFD81B60, pixel(frame.getBackground(), 0, 0));
		float[] values = new float[9];
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// Moving from (10, 10) to (40, 30) should translate the image by (30, 20) from its
		// starting matrix.
		touch(MotionEvent.ACTION_MOVE, 40, 30);
		touch(MotionEvent.ACTION_UP, 40, 30);
		photo.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// A second finger down: ACTION_POINTER_DOWN with pointer index 1 encoded in the upper
		// bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers go from 100 px to 200 px apart, so the scale about their midpoint is 2.
		touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		photo.getImageMatrix().getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
		assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
	}

	@Test
	public void changeFrameDialogListsEveryFrameAndTapSetsItAndCloses() {
		edit.findViewById(R.id.changeframe).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.gridview);
		assertEquals(FrameUtils.frameResIds.length, grid.getAdapter().getCount());
		// Clicking the third cell should select frame index 2, update the frame view and close the
		// dialog.
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals(2, FrameUtils.selectedFrame);
		// The corner colour expected for frame 2.
		assertEquals(0xFF1E88E5, pixel(((ImageView) edit.findViewById(R.id.frame)).getBackground(), 0, 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anotherPickReplacesThePhoto() throws Exception {
		Bitmap first = FrameUtils.frameBitmap;
		// The edit screen's own gallery button runs the same pick and crop flow. This 200x400
		// image is cropped to its centred 200x200 square.
		MainActivityTest.pickAndCrop(edit, R.id.gallery,
				MainActivityTest.writeJpeg(new File(edit.getCacheDir(), "next.jpg"), 200, 400, Color.WHITE));
		assertNotEquals(first, FrameUtils.frameBitmap);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertSame(FrameUtils.frameBitmap, shown);
		// The centre of the new image must be near white, which the first photo is not.
		assertTrue(near(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
	}

	@Test
	public void saveWritesPhotoWithFrameAsJpegThenOpensGallery() {
		edit.findViewById(R.id.save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoFrames")
				.listFiles((dir, name) -> name.matches("photoframe_\\d+\\.jpg"));
		assertEquals(1, saved.length);
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		// The frame shows near the corner, and the photo shows through at the centre.
		assertTrue(near(0xFFD81B60, image.getPixel(2, 2)));
		assertTrue(near(PHOTO, image.getPixel(image.getWidth() / 2, image.getWidth() / 2)));
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
