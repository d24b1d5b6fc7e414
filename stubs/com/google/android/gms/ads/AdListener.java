// Stand-in for Google Mobile Ads' listener: a() loaded, onAdFailedToLoad(int), c() closed.
package com.google.android.gms.ads;

public class AdListener {

	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void c() {
	}
}
