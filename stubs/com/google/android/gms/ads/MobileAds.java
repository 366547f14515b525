// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	private static RequestConfiguration gRequestConfiguration = new RequestConfiguration.Builder().build();

	private MobileAds() {
	}

	/**
	 * Does nothing here, while the real call starts the ad SDK.
	 */
	public static void initialize(Context context) {
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		gRequestConfiguration = configuration;
	}

	public static RequestConfiguration getRequestConfiguration() {
		return gRequestConfiguration;
	}
}
