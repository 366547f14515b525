// Stand-in for the Google consent SDK (an ad service, not available here): with no location
// service to ask, the location is unknown (counted with the EEA) unless a debug geography is set.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	private static ConsentInformation gInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
	private boolean mRequestLocationInEeaOrUnknown = true;

	private ConsentInformation() {
	}

	public static synchronized ConsentInformation getInstance(Context context) {
		if (gInstance == null) {
			gInstance = new ConsentInformation();
		}
		return gInstance;
	}

	public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (publisherIds == null || publisherIds.length == 0) {
					listener.onFailedToUpdateConsentInfo("No publisher ID given.");
					return;
				}
				mRequestLocationInEeaOrUnknown = mDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
				// Reports UNKNOWN on every update here. The real SDK reports the stored consent.
				listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
			}
		});
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return mRequestLocationInEeaOrUnknown;
	}

	public void setDebugGeography(DebugGeography debugGeography) {
		mDebugGeography = debugGeography;
	}

	public DebugGeography getDebugGeography() {
		return mDebugGeography;
	}
}
