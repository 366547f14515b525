// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/**
 * A mediation adapter the ad SDK loads by class name.
 */
public interface CustomEventInterstitial {
	void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
			MediationAdRequest mediationAdRequest, Bundle customEventExtras);

	void showInterstitial();

	void onDestroy();

	void onPause();

	void onResume();
}
