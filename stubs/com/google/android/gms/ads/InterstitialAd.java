/*
 * Stand-in for the ad service's InterstitialAd. There is no ad network here: every load fails and
 * is reported to the listener, isLoaded() stays false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	/** The error code the ad service gives when it has no ad to serve. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (mAdListener != null) {
			// Fails synchronously here; the real SDK calls back later.
			mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
