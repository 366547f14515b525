// Stand-in for the Amazon Mobile Ads SDK (an ad service, not available here): ads load on the
// main looper once an app key is registered, and report to their AdListener.
package com.amazon.device.ads;

public class AdError {
	public enum ErrorCode {
		NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR, DISABLED_APP
	}

	private final ErrorCode mCode;
	private final String mMessage;

	public AdError(ErrorCode code, String message) {
		mCode = code;
		mMessage = message;
	}

	public ErrorCode getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
