// Stand-in for the legacy Google Ads mediation API (an ad service, not available here).
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/**
 * A mediation banner adapter the ad SDK loads by class name.
 */
public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
			AdSize size, MediationAdRequest request, Object customEventExtra);

	void destroy();
}
