// Stand-in for the Google consent SDK (an ad service, not available here): with no location
// service to ask, the location is unknown (counted with the EEA) unless a debug geography is set.
package com.google.ads.consent;

public abstract class ConsentFormListener {
	public void onConsentFormLoaded() {
	}

	public void onConsentFormOpened() {
	}

	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	}

	public void onConsentFormError(String errorDescription) {
	}
}
