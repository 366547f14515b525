// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad; once shown, it is dismissed after DISPLAY_MILLIS.
 */
public class InterstitialAd implements Ad {
	public static final long DISPLAY_MILLIS = 2000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;
	private boolean mLoaded;
	private boolean mShowing;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	public boolean loadAd() {
		final AdError error = AdRegistration.checkRegistration();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					mListener.onAdFailedToLoad(InterstitialAd.this, error);
					return;
				}
				mLoaded = true;
				mListener.onAdLoaded(InterstitialAd.this, new AdProperties());
			}
		});
		return true;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public boolean showAd() {
		if (!mLoaded || mShowing) {
			return false;
		}
		mLoaded = false;
		mShowing = true;
		// Closes on a timer here, unlike real interstitials, which the user closes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mShowing = false;
				mListener.onAdDismissed(InterstitialAd.this);
			}
		}, DISPLAY_MILLIS);
		return true;
	}
}
