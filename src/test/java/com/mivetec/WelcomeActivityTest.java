package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.snowfallphotoframes.photoeditornew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void splashStoresSettingsAnimatesAndOpensMainScreen() {
		// the icon wobbles without end: frames must wait for the clock, or setup never returns;
		// paused, each idle step draws one frame
		ShadowChoreographer.setPaused(true);
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(splash.getPackageName(), FrameUtils.packagePrefix);
		assertEquals(splash.getString(R.string.app_name), FrameUtils.appName);
		assertTrue(MainActivity.screenWidth > 0);
		assertNotNull(splash.findViewById(R.id.appname).getAnimation());
		assertNotNull(splash.findViewById(R.id.icon).getAnimation());
		for (int frame = 0; frame < 200; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
