/*
 * Stand-in for the ad service's AdListener (no ad network here): only the members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
