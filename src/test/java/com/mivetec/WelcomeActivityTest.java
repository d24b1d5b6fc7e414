/*
 * Checks that the splash screen stores the package name, app name and screen width in shared
 * statics, and that it starts the app-list fetch against a local server. It must also animate its
 * name and icon, then open the main screen and finish after enough frames.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.snowfallphotoframes.photoeditornew.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void splashStoresSettingsFetchesAppsAnimatesAndOpensMainScreen() throws Exception {
		// the icon wobbles without end: frames must wait for the clock, or setup never returns;
		// paused, each idle step draws one frame
		ShadowChoreographer.setPaused(true);
		// Emptied first, so the wait loop below can tell when the fetch has finished.
		AppListParser.apps = new ArrayList<String[]>();
		HttpServer server = AppsActivityTest.serveAppList(RuntimeEnvironment.getApplication());
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Polls for up to 100 × 50 ms, five seconds in all, because the fetch runs on its own
		// thread.
		for (int wait = 0; AppListParser.apps.isEmpty() && wait < 100; wait++) {
			Thread.sleep(50);
		}
		server.stop(0);
		assertEquals(2, AppListParser.apps.size());
		assertEquals(splash.getPackageName(), FrameUtils.packageName);
		assertEquals(splash.getString(R.string.app_name), FrameUtils.appName);
		assertTrue(MainActivity.screenWidth > 0);
		assertNotNull(splash.findViewById(R.id.appname).getAnimation());
		assertNotNull(splash.findViewById(R.id.icon).getAnimation());
		// The test allows the splash 200 frames before the main screen must have started.
		for (int frame = 0; frame < 200; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
