// Stand-in for the legacy Google Ads mediation API (an ad service, not available here).
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onDismissScreen();
}
