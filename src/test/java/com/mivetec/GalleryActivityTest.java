/*
 * Checks that the gallery counts only the JPEG files directly in the photo folder and that each
 * cell gets a decoded image.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.snowfallphotoframes.photoeditornew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Test
	public void showsEverySavedJpegButNotTheTempPhoto() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrames");
		MainActivityTest.writeJpeg(new File(folder, "photoframe_1.jpg"), 600, 600, 0xFF43A047);
		MainActivityTest.writeJpeg(new File(folder, "photoframe_2.jpg"), 600, 600, 0xFF1E88E5);
		// Written into the temp subfolder. folder.list() returns that folder as one name without
		// ".jpg", so it isn't counted.
		MainActivityTest.writeJpeg(new File(folder, "temp/temp_photo.jpg"), 600, 600, 0);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.photogrid);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// getView with a null convertView builds a new cell and decodes the file into it.
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
		}
	}
}
