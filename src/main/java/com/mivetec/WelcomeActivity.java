/*
 * Splash screen that fills static state the other screens read: the shared preferences, the screen
 * size stored in MainActivity's fields, and the package and app name in FrameUtils. When a network
 * is available it also starts AppListParser.fetchApps. It animates the two text views and the
 * icon. When the text animation set ends, it posts a delayed start of MainActivity, and onDestroy
 * drops that post if it is still pending.
 */
package com.mivetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.snowfallphotoframes.photoeditornew.R;

public class WelcomeActivity extends Activity {

	private TextView accountnameview;
	private TextView appnameview;
	private ImageView iconview;
	private LinearLayout.LayoutParams iconparams;
	private Animation textscale;
	private Animation textrotate;
	private Animation iconwobble;
	private Animation iconscale;
	private AnimationSet animationset;
	private AnimationSet animationsetdown;
	private Handler handler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		setContentView(R.layout.activity_welcome);
		/** initializing preferences */
		MainActivity.preferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Set here because this screen runs before MainActivity, and sizes elsewhere are derived
		// from screenWidth.
		MainActivity.screenWidth = displaymetrics.widthPixels;
		MainActivity.screenHeight = displaymetrics.heightPixels;

		FrameUtils.packageName = getPackageName();
		FrameUtils.appName = getResources().getString(R.string.app_name);
		// With no network the app list is not fetched, and nothing here tries again.
		if (FrameUtils.isNetworkAvailable(this)) {
			new AppListParser().fetchApps(this);
		}

		accountnameview = (TextView) this.findViewById(R.id.accname);
		appnameview = (TextView) this.findViewById(R.id.appname);
		iconview = (ImageView) this.findViewById(R.id.icon);

		// Icon side is screenWidth / 2.5; a 1080 px wide screen gives 432 px.
		iconparams = new LinearLayout.LayoutParams((int) (MainActivity.screenWidth / 2.5),
				(int) (MainActivity.screenWidth / 2.5));
		iconview.setLayoutParams(iconparams);

		textscale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		textscale.setDuration(500);
		textscale.setInterpolator(new LinearInterpolator());
		textscale.setRepeatCount(0);

		iconscale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		iconscale.setDuration(900);
		iconscale.setInterpolator(new LinearInterpolator());
		iconscale.setRepeatCount(0);

		// The 500 ms start offset makes the spin begin just as the 500 ms scale ends, so the text
		// set lasts 1000 ms.
		textrotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		textrotate.setDuration(500);
		textrotate.setInterpolator(new LinearInterpolator());
		textrotate.setStartOffset(500);
		textrotate.setRepeatCount(0);

		// Swings between -15 and +15 degrees, reversing every 250 ms with no repeat limit, so the
		// icon keeps wobbling until the screen closes.
		iconwobble = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		iconwobble.setDuration(250);
		iconwobble.setInterpolator(new LinearInterpolator());
		iconwobble.setRepeatCount(Animation.INFINITE);
		iconwobble.setRepeatMode(Animation.REVERSE);

		animationset = new AnimationSet(true);
		animationsetdown = new AnimationSet(true);
		animationset.addAnimation(textscale);
		animationset.addAnimation(textrotate);
		accountnameview.setAnimation(animationset);
		// Both text views share one set, so a single end event covers them both.
		appnameview.setAnimation(animationset);
		animationsetdown.addAnimation(iconscale);
		animationsetdown.addAnimation(iconwobble);
		iconview.setAnimation(animationsetdown);

		// The listener is on the text set because the icon set repeats without end and would never
		// report an end.
		animationset.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				handler = new Handler();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						Intent i = new Intent(WelcomeActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					}
				};

				// MainActivity opens 900 ms after the text animation ends, and finish removes this
				// screen from the back stack; a splash destroyed before then opens nothing.
				handler.postDelayed(runnable, 900);

			}
		});
		}catch (Exception e) {
			
		}

	}

	@Override
	protected void onDestroy() {
		// handler is null until the text animation has ended, and then there is nothing to remove.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
