package com.mivetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.snowfallphotoframes.photoeditornew.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** State and helpers shared by the app's screens. */
public class FrameUtils {

	/** The cropped photo, scaled to the frame area, that the edit screen shows */
	public static Bitmap frameBitmap;
	/** The frame overlays the user can choose from */
	public static int[] frameResIds = { R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3 };
	/** Index of the chosen frame in frameResIds */
	public static int selectedFrame = 0;
	/**
	 * AppListParser drops the fetched entry whose package equals this, so it must be set before a
	 * fetch.
	 */
	public static String packageName;
	public static String appName;

	/** Copies everything from is to os */
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read gives -1 only at end of stream. Neither stream is closed here; the caller closes
		// them.
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
	}

	/** Scales the photo to fit the square frame area of the screen width, aspect kept */
	public static Bitmap createFramedBitmap(Bitmap photo) {
		if (photo == null)
			return null;
		// The longer side becomes screenWidth. For example, a 400x200 photo on a 1080 px screen
		// scales by 2.7 to 1080x540. screenWidth must be set first.
		float scale = (float) MainActivity.screenWidth
				/ Math.max(photo.getWidth(), photo.getHeight());
		// Math.max(1, ...) keeps a very thin photo from rounding a side to 0, which
		// createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(photo,
				Math.max(1, Math.round(photo.getWidth() * scale)),
				Math.max(1, Math.round(photo.getHeight() * scale)), true);
	}

	/**
	 * Returns false when there is no active network, since info is then null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
