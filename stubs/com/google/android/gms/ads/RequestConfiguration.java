// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
	private final List<String> mTestDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds) {
		mTestDeviceIds = testDeviceIds;
	}

	public List<String> getTestDeviceIds() {
		return mTestDeviceIds;
	}

	public static class Builder {
		private List<String> mTestDeviceIds = new ArrayList<>();

		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			mTestDeviceIds = new ArrayList<>(testDeviceIds);
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(mTestDeviceIds);
		}
	}
}
