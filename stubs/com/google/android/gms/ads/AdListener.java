// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
