/*
 * Drives MainActivity through Robolectric: the storage permission request, picking a photo and
 * passing it through the crop screen, the saved-photos button, rating, sharing and the back key.
 * startMain, writeJpeg and pickAndCrop are also used by the other tests here to reach the edit
 * screen with a real picked photo. Permissions granted through startMain stay on the shared
 * application for the rest of a test, so later calls only add to them.
 */
package com.mivetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.cropimage.CropImage;
import com.snowfallphotoframes.photoeditornew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The order the test expects the permission request to list them in.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * Grants the permissions before the screen is built, so onCreate already sees them; called
	 * with none, it grants nothing.
	 */
	static MainActivity startMain(String... granted) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(granted);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Writes a solid-colour JPEG and creates any missing parent folders. Quality 100 keeps the
	 * colour close, though JPEG can still shift it slightly.
	 */
	static File writeJpeg(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Taps the gallery button, picks image, lets the crop screen run and hands its result back */
	static void pickAndCrop(Activity screen, int galleryButton, File image) {
		screen.findViewById(galleryButton).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Hands the file back as the picked image, as the system picker would.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// Both aspect extras must be 1, so the crop comes out square.
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		// The crop screen does its work in onCreate and finishes there, so setup is enough to read
		// its result code and intent.
		ActivityController<CropImage> cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup();
		// Passing them back, including RESULT_CANCELED for an unreadable image, lets MainActivity
		// react as it would to a real crop.
		shadowOf(screen).receiveResult(crop, shadowOf(cropScreen.get()).getResultCode(),
				shadowOf(cropScreen.get()).getResultIntent());
	}

	@Test
	public void asksForBothStoragePermissionsWhenEitherIsMissingAndPicksOnceGranted() throws Exception {
		// With no permission granted, the screen must ask.
		MainActivity first = startMain();
		PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
		assertEquals(6, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		// With only write granted it still asks for both, with the same code 6.
		assertEquals(6, shadowOf(startMain(STORAGE[0])).getLastRequestedPermission().requestCode);
		// With both granted, no request is made.
		assertNull(shadowOf(startMain(STORAGE)).getLastRequestedPermission());
		// now granted; a device refused the folders when the first screen started
		MainActivity.tempPhotoFile.getParentFile().delete();
		MainActivity.tempPhotoFile.getParentFile().getParentFile().delete();
		// The first screen was started before the grant and must still reach the crop screen after
		// the folders were removed.
		pickAndCrop(first, R.id.gallerybutton, writeJpeg(new File(first.getCacheDir(), "p.jpg"), 20, 20, 0));
	}

	@Test
	public void pickedPhotoIsCroppedSquareFramedAndEdited() throws Exception {
		MainActivity main = startMain(STORAGE);
		// The crop keeps the centred 200x200 square of this 400x200 image, and scaling it by
		// screenWidth / 200, as createFramedBitmap does, gives screenWidth on both sides.
		pickAndCrop(main, R.id.gallerybutton, writeJpeg(new File(main.getCacheDir(), "wide.jpg"), 400, 200, 0xFFFFC107));
		assertEquals(SecondActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainActivity.screenWidth, FrameUtils.frameBitmap.getWidth());
		assertEquals(MainActivity.screenWidth, FrameUtils.frameBitmap.getHeight());
	}

	@Test
	public void cancelledPickOrUnreadableImageOpensNothing() throws Exception {
		MainActivity main = startMain(STORAGE);
		main.findViewById(R.id.gallerybutton).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// A cancelled pick must start neither the crop screen nor the edit screen.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		File notAnImage = new File(main.getCacheDir(), "note.txt");
		// An empty file: the crop screen can't decode it and returns RESULT_CANCELED, so no edit
		// screen follows.
		new FileOutputStream(notAnImage).close();
		pickAndCrop(main, R.id.gallerybutton, notAnImage);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void viewPhotosShowsOnlyWithSavedJpegAndOpensGallery() throws Exception {
		// Built with no permissions granted and before any photo is saved, so the button starts
		// hidden.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View viewPhotos = controller.get().findViewById(R.id.viewphotosbutton);
		assertEquals(View.GONE, viewPhotos.getVisibility());
		writeJpeg(new File(Environment.getExternalStorageDirectory(), "PhotoFrames/photoframe_1.jpg"), 10, 10, 0);
		// Pausing and resuming makes the screen check the folder again after the JPEG was written.
		controller.pause().resume();
		assertEquals(View.VISIBLE, viewPhotos.getVisibility());
		viewPhotos.performClick();
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensStorePage() {
		MainActivity main = startMain(STORAGE);
		main.findViewById(R.id.rateitbutton).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
	}

	@Test
	public void shareOffersAppNameAndStoreLink() {
		MainActivity main = startMain(STORAGE);
		main.findViewById(R.id.sharebutton).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOpensAppList() {
		MainActivity main = startMain(STORAGE);
		// The back key on the main screen is expected to open the app list.
		main.onBackPressed();
		assertEquals(AppsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
