package com.mivetec;

import android.content.Context;
import android.util.Log;

import com.snowfallphotoframes.photoeditornew.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Fetches the list of apps that AppsActivity shows. */
public class AppListParser {

	/** The fetched apps, each {name, package}; empty until a fetch succeeds */
	public static volatile List<String[]> apps = new ArrayList<String[]>();

	/** Fetches the list off the UI thread from the URL in R.string.applist_url */
	public Thread fetchApps(Context context) {
		final String url = context.getString(R.string.applist_url);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The list is built apart and swapped in whole at the end, so readers of apps
				// never see it half filled.
				List<String[]> list = new ArrayList<String[]>();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream is = new URL(url).openStream();
					FrameUtils.copyStream(is, out);
					is.close();
					JSONArray array = new JSONArray(out.toString("UTF-8"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject app = array.getJSONObject(i);
						// The list leaves out this app itself.
						if (!app.getString("package").equals(FrameUtils.packageName)) {
							list.add(new String[] { app.getString("name"),
									app.getString("package") });
						}
					}
				} catch (Exception e) {
					Log.e("rk", "app list fetch failed: " + e);
					// Any failure, even bad JSON partway through, leaves an empty list rather than
					// a partial one, and the old list is replaced as well.
					list.clear();
				}
				apps = list;
			}
		});
		thread.start();
		// Returned so a caller can join it and be sure apps has been set.
		return thread;
	}
}
