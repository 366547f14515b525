// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

public final class AdRegistration {
	private static String gAppKey;
	private static boolean gTesting;
	private static boolean gLogging;

	private AdRegistration() {
	}

	public static void setAppKey(String appKey) {
		gAppKey = appKey;
	}

	public static void enableTesting(boolean testing) {
		gTesting = testing;
	}

	public static void enableLogging(boolean logging) {
		gLogging = logging;
	}

	/**
	 * An ad request fails unless an app key is registered.
	 */
	static AdError checkRegistration() {
		if (gAppKey == null || gAppKey.isEmpty()) {
			return new AdError(AdError.ErrorCode.REQUEST_ERROR, "No app key is registered.");
		}
		if (gLogging) {
			System.err.println("Amazon ad request for " + gAppKey + (gTesting ? " (test ads)" : ""));
		}
		return null;
	}
}
