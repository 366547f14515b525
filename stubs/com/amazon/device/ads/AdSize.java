// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

public class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize(320, 50);

	private final int mWidth;
	private final int mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
