package com.mivetec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.snowfallphotoframes.photoeditornew.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the apps that AppListParser fetched and lets the user leave the app. */
public class AppsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		// Read once, so a tap indexes the same list the names came from, even if a later fetch
		// replaces AppListParser.apps.
		final List<String[]> apps = AppListParser.apps;
		ArrayList<String> names = new ArrayList<String>();
		for (String[] app : apps) {
			// Each entry is {name, package}, so app[0] is the shown name and app[1] the package.
			names.add(app[0]);
		}
		ListView list = (ListView) findViewById(R.id.applist);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Without an app for market: links startActivity throws, and the tap then does
					// nothing.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + apps.get(position)[1])));
				} catch (Exception e) {
				}
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back on the main screen leads here, so exit closes every screen of the app.
				finishAffinity();
			}
		});
	}
}
