/*
 * Shows the framed photo from FrameUtils.frameBitmap under a frame overlay, lets the user pick a
 * new photo or another frame, and saves the rendered view as a JPEG. Picking a photo reuses
 * MainActivity.tempPhotoFile: the picked content is copied there, CropImage is started with
 * request code 2, and on its result the file is decoded and framed into FrameUtils.frameBitmap,
 * the same static field MainActivity fills before opening this screen. The chosen frame lives in
 * FrameUtils.selectedFrame, which the grid dialog's adapter sets. After a successful save, a
 * loaded interstitial is shown and closing it opens GalleryActivity; if no ad is loaded,
 * GalleryActivity opens at once.
 */
package com.mivetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cropimage.CropImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.snowfallphotoframes.photoeditornew.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SecondActivity extends Activity {

	private ImageView savebutton, changeframebutton;
	private ImageView photo;
	private ImageView frame;
	private ImageView gallerybutton;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private Dialog gridDialog;
	/**
	 * Folder on external storage named by the foldername string; each save writes a new
	 * timestamped JPEG into it.
	 */
	private File saveFile;
	private FrameLayout totalframe;
	/**
	 * One square size shared by all three toolbar buttons.
	 */
	private LinearLayout.LayoutParams buttonParams;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

		setContentView(R.layout.activity_second);

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		saveFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.foldername));
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}

		totalframe = (FrameLayout) findViewById(R.id.totalframe);
		photo = (ImageView) findViewById(R.id.photo);
		frame = (ImageView) findViewById(R.id.frame);
		// finish only schedules the close, so the rest of onCreate still runs when there is no
		// framed bitmap.
		if (FrameUtils.frameBitmap != null) {
			photo.setImageBitmap(FrameUtils.frameBitmap);
		} else {
			SecondActivity.this.finish();
		}

		// selectedFrame indexes frameResIds and must stay within its bounds; the frame dialog sets it
		// from the tapped grid position.
		frame.setBackgroundResource(FrameUtils.frameResIds[FrameUtils.selectedFrame]);
		photo.setOnTouchListener(new TouchZoomListener(SecondActivity.this));

		// Side is screenWidth / 4.5, cast to int; with a 1080 px wide screen each button is 240 px
		// square. screenWidth is the static value set by WelcomeActivity and MainActivity.
		buttonParams = new LinearLayout.LayoutParams(
				(int) (MainActivity.screenWidth / 4.5),
				(int) (MainActivity.screenWidth / 4.5));

		/** Initializing Buttons */
		gallerybutton = (ImageView) findViewById(R.id.gallery);
		changeframebutton = (ImageView) findViewById(R.id.changeframe);
		savebutton = (ImageView) findViewById(R.id.save);

		gallerybutton.setLayoutParams(buttonParams);
		changeframebutton.setLayoutParams(buttonParams);
		savebutton.setLayoutParams(buttonParams);

		/** gallerybutton click handler */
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

		/** changeframebutton click handler */
		changeframebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					showFrameDialog();
				} catch (Exception e) {

				}
			}

		});

		/** savebutton click handler */
		savebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/** Saving Collages */
				if (saveCollage()) {
					// show interstitial
					showAdThenGallery();
				} else {
					Toast.makeText(SecondActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
				}
			}

		});

		// Create the interstitial
		interstitialAd = createInterstitialAd();

		// Begin loading your interstitial.
		loadAd();

		}catch (Exception e) {
			
		}

	}

	/** Creating Interstitial Ad */
	private InterstitialAd createInterstitialAd() {

		// The listener's onAdClosed opens GalleryActivity, so the gallery follows the ad whether
		// it is shown or skipped; the load callbacks do nothing.
		InterstitialAd interstitialAd = new InterstitialAd(this);

		try {
			interstitialAd
					.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {}

				@Override
				public void onAdFailedToLoad(int errorCode) {}

				@Override
				public void onAdClosed() {
					Intent i = new Intent(SecondActivity.this,
							GalleryActivity.class);
					startActivity(i);
				}
			});
		} catch (Exception e) {

		}

		return interstitialAd;
	}

	/** Showing Ad Then Gallery */
	private void showAdThenGallery() {

		try {

			// isLoaded is false while loading is still running or after it failed, and then the
			// gallery opens directly.
			if (interstitialAd != null && interstitialAd.isLoaded()) {

				interstitialAd.show();

			} else {
				Intent i = new Intent(SecondActivity.this,
						GalleryActivity.class);
				startActivity(i);

			}

		} catch (Exception e) {

		}

	}

    /** Loading Ad */
	private void loadAd() {
		try {

			AdRequest adRequest = new AdRequest.Builder()
					.setRequestAgent("android_studio:ad_template").build();

			interstitialAd.loadAd(adRequest);

		} catch (Exception e) {

		}

	}

	/**
	 * Holds the preview image of a frame grid item
	 */
	public class ViewHolder {
		/**
		 * Scratch reference to the grid item's image view, filled in by getView.
		 */
		private ImageView image;

	}

	private void startCrop() {

		try {
			Intent cropIntent = new Intent(SecondActivity.this, CropImage.class);
			// The crop works on the same temp file that MainActivity uses; after the crop, case 2
			// decodes the result back from this path.
			cropIntent.putExtra("image-path", MainActivity.tempPhotoFile.getPath());
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			startActivityForResult(cropIntent, 2);

		}catch (Exception e) {
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through with nothing done, and super is called only on
		// RESULT_OK.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			/** Gallery Button Handler */
			case 1:
				// Request code 1 copies the picked image into the shared temp file, then startCrop
				// hands that path to CropImage; a failed copy shows a toast and no crop starts.
				try (InputStream is = getContentResolver().openInputStream(
							data.getData());
						// Copy input stream to temp file
						FileOutputStream fos = new FileOutputStream(MainActivity.tempPhotoFile)) {

					if (!MainActivity.tempPhotoFile.exists())
						MainActivity.tempPhotoFile.createNewFile();

					FrameUtils.copyStream(is, fos);

					fos.close();
					is.close();
					startCrop();
				} catch (Exception e) {
					Toast.makeText(this, R.string.pick_failed, Toast.LENGTH_SHORT).show();
				}

				break;

			/** Crop Handler */
			case 2:
				try {
					// The extra serves only as a sign that the crop finished; the bitmap is
					// decoded from tempPhotoFile, not from this path. A null return skips
					// super.onActivityResult.
					String imagePath = data.getStringExtra("image-path");
					if (imagePath == null)
						return;
					// Replacing frameBitmap swaps only the photo; the frame overlay and
					// selectedFrame stay as they were.
					FrameUtils.frameBitmap = FrameUtils
							.createFramedBitmap(BitmapFactory
									.decodeFile(MainActivity.tempPhotoFile.getAbsolutePath()));
					
					photo.setImageBitmap(FrameUtils.frameBitmap);
					if (FrameUtils.frameBitmap!=null) {
						photo.setImageBitmap(FrameUtils.frameBitmap);
						
					}
					
				} catch (Exception e) {

				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Save Collages
	 */
	private boolean saveCollage() {

		try {

			// The drawing cache gives a bitmap of totalframe as rendered on screen, which is what
			// gets saved.
			totalframe.setDrawingCacheEnabled(true);
			Bitmap bmapp = totalframe.getDrawingCache();
			// Name is the filename string plus the current time in milliseconds plus ".jpg", so
			// saves made at different milliseconds never share a name.
			File f = new File(saveFile.getAbsolutePath(),
					getResources().getString(R.string.filename)
							+ String.valueOf(System.currentTimeMillis()) + ".jpg");
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			try (FileOutputStream oStream = new FileOutputStream(f)) {

				// JPEG at quality 100; the try closes the stream, also when there is no bitmap.
				boolean saved = bmapp.compress(Bitmap.CompressFormat.JPEG, 100, oStream);

				totalframe.setDrawingCacheEnabled(false);
				return saved;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}catch (Exception e) {
			
		}
		// Reached on any exception, for example when the cache bitmap is null and compress throws,
		// so the caller shows the save-failed toast.
		return false;

	}

	/**
	 * Frame dialog
	 */
	protected void showFrameDialog() {

		try {

			// A new dialog is built on each tap; gridDialog holds the latest one so that a grid
			// item click can dismiss it.
			gridDialog = new Dialog(SecondActivity.this);
			gridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			gridDialog.setContentView(R.layout.grid_layout);
			gridDialog.show();
			/**
			 * Adding Adapter to GridView
			 */
			GridView list = (GridView) gridDialog.findViewById(R.id.gridview);
			FrameAdapter adapter = new FrameAdapter(SecondActivity.this);
			list.setAdapter(adapter);
		} catch (Exception e) {

		}

	}

	/**
	 * Adapter listing the available frames
	 */
	public class FrameAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ViewHolder holder;

		public FrameAdapter(Context context) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
		}

		@Override
		public int getCount() {
			// One grid cell per frame resource, so an adapter position is directly an index into
			// frameResIds.
			return FrameUtils.frameResIds.length;
		}

		@Override
		public Object getItem(int arg0) {
			return FrameUtils.frameResIds[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			try {
				// Each call inflates a new item view, and the one holder just points at that
				// view's image while it is set up.
				v = inflater.inflate(R.layout.griditem, null);
				holder.image = (ImageView) v.findViewById(R.id.image);
				int width = MainActivity.screenWidth;
				// The multiplication is done in int and the division in double: with width 1080,
				// 1080 * 4 = 4320, and 4320 / 6.5 = 664.6, which becomes 664 px.
				int height = (int) (width * 4 / 6.5);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				params.leftMargin = 5;
				params.rightMargin = 5;
				params.topMargin = 5;
				params.bottomMargin = 5;
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				holder.image.setLayoutParams(params);
				holder.image
						.setImageResource(FrameUtils.frameResIds[position]);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View p1) {

						// The tapped position becomes the selected frame, the overlay changes at
						// once, and the dialog closes.
						FrameUtils.selectedFrame = position;
						frame.setBackgroundResource(FrameUtils.frameResIds[FrameUtils.selectedFrame]);
						gridDialog.dismiss();
					}
				});
			} catch (Exception e) {

			}
			return v;

		}
	}

}
