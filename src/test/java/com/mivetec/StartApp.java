/*
 * Launches the app the way a launcher intent would, lets the first screen run frame by frame until
 * it starts another activity, and saves each screen's window as a PNG. With the choreographer
 * paused, each idleFor call draws one frame. The loop therefore counts frames, and the splash
 * snapshot at frame 60 falls at a fixed point in its animations.
 */
package com.mivetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its host here, the way a launcher does, and saves each screen it
 * shows as target/screen-*.png: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Draws the whole window, decor included, into a bitmap the size of the root view and writes
	 * it as PNG under target, which must already exist.
	 */
	private static void save(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		// views draw their animations at the window's drawing time, which only a real frame sets
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
				SystemClock.uptimeMillis());
		// The size comes from the laid-out root, so the screen must already be set up.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen-" + name + ".png");
	}

	@Test
	public void start() throws Exception {
		ShadowChoreographer.setPaused(true);
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The launch intent names the manifest's launcher activity, so the test starts whatever
		// the manifest declares rather than a fixed class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = null;
		// Stops as soon as the splash starts another activity, or after 400 frames. If none
		// starts, next stays null and building it below fails.
		for (int frame = 0; next == null && frame < 400; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			if (frame == 60) {
				save(splash, "1-splash");
			}
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// One more frame, so the main screen has drawn before it is saved.
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		save(main, "2-main");
	}
}
