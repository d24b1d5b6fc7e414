/*
 * Runs AppListParser against a local HTTP server and checks that AppsActivity shows the parsed
 * names, opens a store page for the tapped entry and closes on exit. A second test checks that a
 * failed fetch leaves an empty list.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.snowfallphotoframes.photoeditornew.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

	private static void fetch(Context context) throws Exception {
		// The parser drops the entry whose package equals FrameUtils.packageName, so it must be
		// set before the fetch.
		FrameUtils.packageName = context.getPackageName();
		// join waits for the fetch thread, so apps has already been replaced when the asserts read
		// it.
		new AppListParser().fetchApps(context).join();
	}

	/** Serves stubs/apps.json at the URL that the app-list string holds */
	static HttpServer serveAppList(Context context) throws Exception {
		// The path is relative to the directory the tests run from.
		byte[] json = Files.readAllBytes(Paths.get("stubs/apps.json"));
		// Binds localhost on the port of the configured app-list URL, so the parser reaches this
		// server without any change to the resource.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",
				new URL(context.getString(R.string.applist_url)).getPort()), 0);
		server.createContext("/apps.json", exchange -> {
			exchange.sendResponseHeaders(200, json.length);
			exchange.getResponseBody().write(json);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void fetchedListLeavesOutThisAppAndOpensStorePages() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HttpServer server = serveAppList(context);
		try {
			fetch(context);
		} finally {
			// Stopped in finally, so the port is freed even when the fetch throws.
			server.stop(0);
		}
		assertEquals(2, AppListParser.apps.size());
		AppsActivity screen = Robolectric.buildActivity(AppsActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.applist);
		assertEquals("Collage Maker", list.getAdapter().getItem(0));
		assertEquals("Sticker Studio", list.getAdapter().getItem(1));
		// Position 1 is the second entry, so the store link carries the package from apps.get(1).
		list.performItemClick(null, 1, 1);
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals("market://details?id=com.example.stickerstudio", store.getDataString());
		screen.findViewById(R.id.exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unreachableServerGivesEmptyList() throws Exception {
		// Seeds an entry so the test can tell that a failed fetch replaces the list with an empty
		// one instead of keeping the old one.
		AppListParser.apps = new ArrayList<String[]>();
		AppListParser.apps.add(new String[] { "Old", "com.example.old" });
		// No server is started here, so opening the URL fails and the parser's catch empties the
		// list.
		fetch(RuntimeEnvironment.getApplication());
		assertTrue(AppListParser.apps.isEmpty());
	}
}
