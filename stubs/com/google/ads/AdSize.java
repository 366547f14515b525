// Stand-in for the legacy Google Ads mediation API (an ad service, not available here).
package com.google.ads;

/**
 * The size the SDK asks a banner adapter for; the Amazon adapter always loads 320 x 50.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
