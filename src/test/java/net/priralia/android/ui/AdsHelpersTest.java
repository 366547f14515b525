/*
 * Checks under Robolectric that the ad helpers derive the device id from the ANDROID_ID setting,
 * name the error codes, add the npa extra only on request and register the test devices. It also
 * checks that the consent answer for each debug geography reaches the AdInitializer callback as
 * the expected pair of flags.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * GoogleMobileAdsHelper and ConsentHelper on the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsHelpersTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@After
	public void noDebugGeography() {
		// The consent object is shared for the context, so an EEA geography set by one test would
		// otherwise carry over into the next.
		ConsentInformation.getInstance(mContext).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
	}

	@Test
	public void theDeviceIdIsTheUpperCaseMd5OfTheAndroidId() {
		Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		assertEquals("900150983CD24FB0D6963F7D28E17F72", GoogleMobileAdsHelper.getAdmobDeviceId(mContext));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", GoogleMobileAdsHelper.md5(""));
		assertFalse(GoogleMobileAdsHelper.isTestDevice(mContext));
		assertFalse(GoogleMobileAdsHelper.isDebuggingDevice(mContext));
	}

	@Test
	public void errorCodesHaveNames() {
		assertEquals("INTERNAL_ERROR", GoogleMobileAdsHelper.getErrorMessage(AdRequest.ERROR_CODE_INTERNAL_ERROR));
		assertEquals("INVALID_REQUEST", GoogleMobileAdsHelper.getErrorMessage(AdRequest.ERROR_CODE_INVALID_REQUEST));
		assertEquals("NETWORK_ERROR", GoogleMobileAdsHelper.getErrorMessage(AdRequest.ERROR_CODE_NETWORK_ERROR));
		assertEquals("NO_FILL", GoogleMobileAdsHelper.getErrorMessage(AdRequest.ERROR_CODE_NO_FILL));
		assertTrue(GoogleMobileAdsHelper.getErrorMessage(99).startsWith("NOT YET DEFINED"));
	}

	@Test
	public void anAdRequestCarriesNpaOnlyWhenAsked() {
		// With a false first argument, no request is built at all.
		assertNull(GoogleMobileAdsHelper.getAdrequest(false, true));
		assertNull(GoogleMobileAdsHelper.getAdrequest(true, false).getNetworkExtrasBundle(AdMobAdapter.class));
		assertEquals("1", GoogleMobileAdsHelper.getAdrequest(true, true).getNetworkExtrasBundle(AdMobAdapter.class)
				.getString("npa"));
		// After the requests above, the configured test devices are the emulator id followed by
		// each TEST_DEVICE_IDS entry.
		List<String> testDevices = MobileAds.getRequestConfiguration().getTestDeviceIds();
		assertEquals(AdRequest.DEVICE_ID_EMULATOR, testDevices.get(0));
		assertEquals(GoogleMobileAdsHelper.TEST_DEVICE_IDS.length + 1, testDevices.size());
	}

	static boolean[] consentFlags(Context context) {
		// Index 2 shows that the callback ran at all, since two false flags alone could not tell.
		boolean[] flags = new boolean[3];
		ConsentHelper.initializeConsentInformation(context, (testing, logging) -> {
			flags[0] = testing;
			flags[1] = logging;
			flags[2] = true;
		});
		// Runs whatever the consent helper posted to the main looper before the flags are read.
		ShadowLooper.idleMainLooper();
		return flags;
	}

	@Test
	public void theConsentAnswerSetsTheAdFlags() {
		boolean[] unknown = consentFlags(mContext);
		// With no debug geography set, the answer still comes, with testing and logging both off.
		assertTrue(unknown[2]);
		assertFalse(unknown[0] || unknown[1]);

		ConsentInformation information = ConsentInformation.getInstance(mContext);
		information.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
		boolean[] outside = consentFlags(mContext);
		// Outside the EEA, both flags are on.
		assertTrue(outside[0] && outside[1]);

		// Given publisher ids, setDebugGeography moves the geography to EEA once the looper runs;
		// inside the EEA, both flags are off again.
		ConsentHelper.setDebugGeography(new String[] { "pub-0" }, information);
		ShadowLooper.idleMainLooper();
		assertEquals(DebugGeography.DEBUG_GEOGRAPHY_EEA, information.getDebugGeography());
		assertTrue(information.isRequestLocationInEeaOrUnknown());
		boolean[] inEea = consentFlags(mContext);
		assertFalse(inEea[0] || inEea[1]);

		// This call is only checked to complete without throwing.
		ConsentHelper.createConsentForm(mContext);
	}
}
