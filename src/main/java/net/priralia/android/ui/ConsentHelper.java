/*
 * Wraps the Google consent SDK. initializeConsentInformation asks for the consent status for the
 * configured publisher list and tells the given AdInitializer which ad kinds to enable.
 * setDebugGeography forces the EEA debug location and only logs the outcome, and createConsentForm
 * builds a form whose listener logs each callback. All methods are static, and consent state lives
 * in the instance returned by ConsentInformation.getInstance.
 */
package net.priralia.android.ui;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class ConsentHelper {

	private static String gPublisherId = "pub-XXXXXXXXXXXXXXXX";
	/**
	 * Request list built from the single publisher id above; initializeConsentInformation sends
	 * it.
	 */
	private static String[] gPublisherIds = {gPublisherId};

	public static void initializeConsentInformation(Context context, AdInitializer adInitializer) {
		System.err.println("initializeConsentInformation");

		ConsentInformation consentInformation = ConsentInformation.getInstance(context);
		consentInformation.requestConsentInfoUpdate(gPublisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				System.err.println("CONSENT: consentInformation.isRequestLocationInEeaOrUnknown() "+consentInformation.isRequestLocationInEeaOrUnknown());
				boolean requestLocationInEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();

				// Both flags come from the same test. They are true only when the request location
				// is known to be outside the EEA, and both are false when it is in the EEA or
				// unknown.
				boolean nonPersonalizedAds = requestLocationInEeaOrUnknown == false;
				boolean personalizedAds = requestLocationInEeaOrUnknown == false;
				adInitializer.initializeAds(personalizedAds, nonPersonalizedAds);
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				System.err.println("CONSENT: consentInformation.onFailedToUpdateConsentInfo() "+consentInformation.isRequestLocationInEeaOrUnknown()+" Msg:"+errorDescription);
				// When the status request fails, ads are initialized with both the personalized
				// and the non-personalized flag off.
				adInitializer.initializeAds(false, false);
			}
		});
	}

	/**
	 * Uses the caller's publisher list rather than gPublisherIds, and never calls an
	 * AdInitializer.
	 */
	public static void setDebugGeography(String[] publisherId, final ConsentInformation consentInformation) {
		System.err.println("CONSENT: setDebugGeography() ");
		// The debug geography is set before the request so that the request runs with it.
		consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
		System.err.println("F2 CONSENT: consentInformation.getDebugGeography() "+consentInformation.getDebugGeography());

		consentInformation.requestConsentInfoUpdate(publisherId, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				System.err.println("B CONSENT: onConsentFormLoaded() "+consentStatus.name());
				System.err.println("B1 CONSENT: consentInformation.isRequestLocationInEeaOrUnknown() "+consentInformation.isRequestLocationInEeaOrUnknown());
				System.err.println("B2 CONSENT: consentInformation.getDebugGeography() "+consentInformation.getDebugGeography());
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				System.err.println("C CONSENT: onFailedToUpdateConsentInfo() "+errorDescription);
				System.err.println("B1 CONSENT: consentInformation.isRequestLocationInEeaOrUnknown() "+consentInformation.isRequestLocationInEeaOrUnknown());
				System.err.println("R2 CONSENT: consentInformation.getDebugGeography() "+consentInformation.getDebugGeography());
			}
		});
	}

	public static void createConsentForm(Context context) {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The form offers all three choices: personalized ads, non-personalized ads and an ad-free
		// option.
		ConsentForm form = new ConsentForm.Builder(context, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						System.err.println("CONSENT: onConsentFormLoaded()");
					}

					@Override
					public void onConsentFormOpened() {
						System.err.println("CONSENT: onConsentFormOpened()");
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// The chosen status and the ad-free preference passed here are not stored;
						// only the callback name is logged.
						System.err.println("CONSENT: onConsentFormClosed()");
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						System.err.println("CONSENT: onConsentFormError()");
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.withAdFreeOption()
				.build();
	}

}
