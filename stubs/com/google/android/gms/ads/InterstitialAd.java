// Stand-in for Google Mobile Ads (an ad service, not available here): ads load on the main
// looper, and a shown interstitial closes itself after DISPLAY_MILLIS.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Any non-null request loads, unlike Google Mobile Ads, where loads can fail for network errors or
 * no fill; each load allows one show().
 */
public class InterstitialAd {
	public static final long DISPLAY_MILLIS = 2000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdListener mAdListener = new AdListener() {
	};
	private boolean mLoaded;
	private boolean mShowing;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(final AdRequest request) {
		if (mAdUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request == null) {
					mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				mLoaded = true;
				mAdListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void show() {
		if (!mLoaded || mShowing) {
			return;
		}
		mLoaded = false;
		mShowing = true;
		mAdListener.onAdOpened();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mShowing = false;
				mAdListener.onAdClosed();
			}
		}, DISPLAY_MILLIS);
	}
}
