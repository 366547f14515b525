// Stand-in for the legacy Google Ads mediation API (an ad service, not available here).
package com.google.ads.mediation.admob;

/**
 * The key under which AdMob's own network extras are passed in an ad request.
 */
public final class AdMobAdapter {
	/**
	 * Cannot be built here, unlike the real adapter, which the SDK creates.
	 */
	private AdMobAdapter() {
	}
}
