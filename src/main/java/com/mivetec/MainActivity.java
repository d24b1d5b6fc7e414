package com.mivetec;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cropimage.CropImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.snowfallphotoframes.photoeditornew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {

	public static SharedPreferences preferences;

	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams rightParams;
	private ImageView rateButton;
	private ImageView shareButton;
	private Button gallerybutton;
	private Button viewphotosbutton;
	private AdView adView;
	public static int screenWidth;
	public static int screenHeight;
	private final int gridDivisor = 6;

	private static MainActivity instance;

	public static File tempPhotoFile;
	private String text = "";

	/** Getter method for singleton instance */
	public static MainActivity getInstance() {
		return instance;
	}

	/** Start Crop Activity */
	private void startCrop() {
		try {
			Intent cropIntent = new Intent(MainActivity.this, CropImage.class);
			cropIntent.putExtra("image-path", tempPhotoFile.getPath());
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// Request code 2 routes the result to the crop branch of onActivityResult; the 1:1
			// aspect extras ask the crop screen for a square region.
			startActivityForResult(cropIntent, 2);
		} catch (Exception e) {
			Log.e("rk", e.getMessage());
		}
	}

	/** on Activity Result */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch and super is not called either.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {

				/** Gallery Button Handler */
				case 1:
					// Request code 1 is the image picker; the picked content is copied into
					// tempPhotoFile so the crop screen can work from a file path instead of a
					// content Uri. The folders are made here too, as onCreate may have run before
					// storage access was granted.
					tempPhotoFile.getParentFile().mkdirs();
					try (InputStream is = getContentResolver().openInputStream(
								data.getData());
							// Copy input stream to temp file
							FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {

						// The FileOutputStream opened above already creates the file, so this
						// check only runs when opening did not throw.
						if (!tempPhotoFile.exists())
							tempPhotoFile.createNewFile();

						FrameUtils.copyStream(is, fos);

						// Both streams are closed before the crop starts; on an exception the
						// try closes them.
						fos.close();
						is.close();
						startCrop();
					} catch (Exception e) {
						Toast.makeText(this, R.string.pick_failed, Toast.LENGTH_SHORT).show();
						Log.e("error", e.getMessage());
					}
					break;

				/** Crop Handler */
				case 2:

					try {
						String imagePath = data.getStringExtra("image-path");
						// A crop result without an image path ends the handler here, so no framed
						// bitmap is built and super is skipped.
						if (imagePath == null)
							return;
						// The cropped image is read back from tempPhotoFile, so the crop screen is
						// expected to write its output to the same path it was given.
						FrameUtils.frameBitmap = FrameUtils
								.createFramedBitmap(BitmapFactory
										.decodeFile(tempPhotoFile
												.getAbsolutePath()));
						try {
							// The temp file is deleted once it has been decoded; the next pick
							// recreates it.
							tempPhotoFile.delete();
						} catch (Exception e) {

						}
						Intent i = new Intent(MainActivity.this,
								SecondActivity.class);
						startActivity(i);

					} catch (Exception e) {
						Log.e("rk", e.getMessage());
					}

					break;

				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens AppsActivity instead of finishing this screen.
		Intent i = new Intent(MainActivity.this, AppsActivity.class);
		startActivity(i);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_main);
			/** initializing preferences */
			preferences = getSharedPreferences(getPackageName(),
					Context.MODE_PRIVATE);

			adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// The static instance is set after the ad load, so it stays null if anything above
			// throws.
			instance = MainActivity.this;

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// These statics are also read by SecondActivity for button and grid sizes, so they
			// must be set before it starts.
			screenWidth = displaymetrics.widthPixels;
			screenHeight = displaymetrics.heightPixels;

			// Rate and share icons are square, one sixth of the screen width each, e.g. 180 px on
			// a 1080 px wide screen.
			leftParams = new RelativeLayout.LayoutParams(screenWidth / gridDivisor, screenWidth / gridDivisor);
			rightParams = new RelativeLayout.LayoutParams(screenWidth / gridDivisor, screenWidth / gridDivisor);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			gallerybutton = (Button) findViewById(R.id.gallerybutton);
			viewphotosbutton = (Button) findViewById(R.id.viewphotosbutton);
			rateButton = (ImageView) findViewById(R.id.rateitbutton);
			shareButton = (ImageView) findViewById(R.id.sharebutton);
			rateButton.setLayoutParams(leftParams);
			shareButton.setLayoutParams(rightParams);

			/** Gallery Button Click Handler */
			gallerybutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						Intent pickIntent = new Intent(Intent.ACTION_PICK);
						pickIntent.setType("image/*");
						startActivityForResult(pickIntent, 1);
					} catch (Exception e) {
					}
				}

			});

			/** View Photos Button Click Handler */
			viewphotosbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						Intent galleryIntent = new Intent(MainActivity.this,
								GalleryActivity.class);
						startActivity(galleryIntent);
					} catch (Exception e) {
					}
				}

			});

			/** Rate Button Click Handler */
			rateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					} catch (Exception e) {
					}
				}

			});

			/** Share Button Click Handler */
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					try {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						// With this flag, resetting the task clears the chooser and the app it
						// launched.
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

						// Add data to the intent, the receiving app will decide
						// what to do with it.
						sendIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										getResources().getString(
												R.string.app_name));

						sendIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"https://play.google.com/store/apps/details?id="
												+ getPackageName());

						startActivity(Intent.createChooser(sendIntent,
								"Share with"));
					} catch (Exception e) {
					}
				}

			});

			/** creating folders */
			File sdCard = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ getResources().getString(R.string.foldername));
			// Folder creation runs before the storage permission request below, so on a first run
			// mkdirs may fail quietly until access is granted; the pick handler makes them again.
			if (!sdCard.exists()) {
				sdCard.mkdirs();
			}
			sdCard = new File(sdCard, "temp");
			if (!sdCard.exists()) {
				sdCard.mkdirs();
			}
			// This file is shared with SecondActivity, which also writes picked images into it.
			tempPhotoFile = new File(sdCard, "temp_photo.jpg");

			// Both permissions are requested together if either one is missing.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
			}


		} catch (Exception e) {

		}

	}

	/** On Resume of Main Activity  */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			File sdCard = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ getResources().getString(R.string.foldername));
			String[] files = sdCard.list();
			ArrayList<String> fileslist = new ArrayList<String>();
			// Only names containing ".jpg" count, and the temp subfolder is not searched, so the
			// button shows only once a saved image exists.
			if (files != null && files.length >= 1) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].contains(".jpg")) {
						fileslist.add(files[i]);
					}
				}
			}
			if (fileslist.size() >= 1) {
				viewphotosbutton.setVisibility(Button.VISIBLE);
			} else {
				viewphotosbutton.setVisibility(Button.GONE);
			}
		} catch (Exception e) {

		}
	}

}
