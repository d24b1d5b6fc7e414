/*
 * Lists the files in the app's external-storage folder whose names contain ".jpg" and shows them
 * as square thumbnails in a grid. onCreate fills the photos list once, sets the cell size and
 * attaches PhotoAdapter. The adapter reads that list and calls decodeInto for every cell it hands
 * out, so a thumbnail is decoded again each time its cell is shown.
 */
package com.mivetec;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.snowfallphotoframes.photoeditornew.R;

import java.io.File;
import java.util.ArrayList;

/** Shows the photos saved in the app's folder. */
public class GalleryActivity extends Activity {

	/**
	 * Filled once in onCreate and read by the adapter, so a file saved later appears only when the
	 * screen is created again.
	 */
	private final ArrayList<File> photos = new ArrayList<File>();
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.foldername));
		// The same names MainActivity counts; the temp subfolder is not listed.
		String[] files = folder.list();
		// folder.list() gives null when the folder doesn't exist or can't be read, and the grid
		// then stays empty.
		if (files != null) {
			for (String name : files) {
				if (name.contains(".jpg")) {
					photos.add(new File(folder, name));
				}
			}
		}
		// Each cell is a square one third of the screen width on a side, e.g. 160 px on a 480 px
		// wide screen.
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = (GridView) findViewById(R.id.photogrid);
		grid.setAdapter(new PhotoAdapter());
	}

	/** Decodes a saved photo scaled down to about the size of a grid cell */
	private ImageView decodeInto(ImageView view, File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample size while halving again still leaves both sides at least cellSize. A
		// 600x600 photo with cellSize 160 stops at 2, since 300 >= 160 but 150 < 160, and decodes
		// to 300x300.
		while (options.outWidth / (sample * 2) >= cellSize
				&& options.outHeight / (sample * 2) >= cellSize) {
			sample *= 2;
		}
		// A fresh Options object is needed because the first one still has inJustDecodeBounds set,
		// which would return no bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// decodeFile returns null for a file it can't read, and the cell then shows no image.
		view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
		return view;
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the cell the grid passes back when it is an ImageView.
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(GalleryActivity.this);
			view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return decodeInto(view, photos.get(position));
		}
	}
}
