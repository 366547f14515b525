// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

public interface AdListener {
	void onAdLoaded(Ad ad, AdProperties properties);

	void onAdFailedToLoad(Ad ad, AdError error);

	void onAdExpanded(Ad ad);

	void onAdCollapsed(Ad ad);

	void onAdDismissed(Ad ad);
}
