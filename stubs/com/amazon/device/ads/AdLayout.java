// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner. A tap on a loaded banner expands it, and the next tap collapses it.
 */
public class AdLayout extends View implements Ad {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final AdSize mAdSize;
	private AdListener mListener;
	private boolean mLoaded;
	private boolean mExpanded;

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
		mAdSize = adSize;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mLoaded) {
					return;
				}
				mExpanded = !mExpanded;
				if (mExpanded) {
					mListener.onAdExpanded(AdLayout.this);
				} else {
					mListener.onAdCollapsed(AdLayout.this);
				}
			}
		});
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		final AdError error = AdRegistration.checkRegistration();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					mListener.onAdFailedToLoad(AdLayout.this, error);
					return;
				}
				mLoaded = true;
				invalidate();
				mListener.onAdLoaded(AdLayout.this, new AdProperties());
			}
		});
		return true;
	}

	public void destroy() {
		mLoaded = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mAdSize.getWidth() * density), (int) (mAdSize.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLoaded) {
			canvas.drawColor(Color.LTGRAY);
		}
	}
}
