// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private final Map<Class<?>, Bundle> mNetworkExtras;

	private AdRequest(Map<Class<?>, Bundle> networkExtras) {
		mNetworkExtras = networkExtras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return mNetworkExtras.get(adapterClass);
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			mNetworkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashMap<>(mNetworkExtras));
		}
	}
}
