/*
 * Static helpers for Google Mobile Ads: they derive this device's ad-test id by MD5-hashing the
 * Android ID into upper-case hex, check it against TEST_DEVICE_IDS, turn AdRequest error codes
 * into names, and build AdRequests. getAdrequest also installs the global MobileAds request
 * configuration, listing the emulator and every entry of TEST_DEVICE_IDS as test devices, before
 * it builds each request. The class keeps no state besides that constant list.
 */
package net.priralia.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Admob helper methods
 */
public abstract class GoogleMobileAdsHelper {
	public static final String ADMOB_LOG_TAG = "AdMob Ads";


	/**
	 * Entries are upper-case 32-character hex strings in the form getAdmobDeviceId returns, so
	 * plain equals comparison works against them.
	 */
	public static final String[] TEST_DEVICE_IDS = new String[] {

		"56D7D036618F9D42E8B67E023DEAEADB",
		"AC1EA3084CBC8DB5A27F33F220EA9D4A",
		"2DDA4617A434D9FD094582E3A446FDA4",	
		"2448512834E1B65089C7DCEE07EA1C64",
		"20B90A7026FA33BAB5A75D59512FE9C5",
		"BA09AF8CAF74C65E9FEF08A58ABA3AD1",
		"5B5B04EA00C31FAA2F48BD75E356088E",
		"FE4155548C86F358176F27D2FD3CD32C",
		"43C8ED00D7366ABCD093ECBAFAD88FF1",
		"E18C80FB57920B07A9A1CC9E7137A253",
		"1F1983D7B1100A375D00DA7D04F95AD3",
		"E223D71DFAC409FFB72892BDE10D34C6",
		"3299F270DEB5DFADDB8C0C2F841D8FCC",
		"D4D8617AFDC8DCDFD2E28AF719E248F1",
		"830C2224DD0E432F6F4B5FD2647D7AB6",
		"4823D5E728C83C4BA0306C1456952E62",
		"553A52F13C68AA73296DDB107D13FB91",
		"99C7667FE21306593B6602E32CB2B6CC",
		"35F8056DED2D23B96AF52499ADE38097",
		"A5F31ED45E72F7F04679D1D589DBF101",
		"A2803C4DD01778F3443DBA8894FC1DFF",
		"C32CA8C8B0F6C77CFB835279DB0DD117",
		"53DB733E5C6339EA134431A5D60E1DCE",
		"EF5AD31E3B11EF5C1D25CD63FD1662C4",
		"782CDC4F3D4110550705F5556A67763C",
		"88E0C62B5D95B0F36485A0C393B62E05",
		"603D531A7CF2ECE5D28C0B0952264DF4",
		"32337CD548DF97F12DEC47C86EF0F1DE",
		"ED8B896F2D8980E45A2C224F623A9DB1",

		

	};

	

	/**
	 * md5 returns lower-case hex, and toUpperCase makes it comparable with the upper-case entries
	 * of TEST_DEVICE_IDS.
	 */
	public static String getAdmobDeviceId(Context ctx) {
		return md5(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();  
		
	}
	/**
	 * The hash is recomputed for each entry and again for the log line. The method returns true at
	 * the first match and false when no entry matches.
	 */
	public static boolean isDebuggingDevice(Context ctx) {
		for (String d : GoogleMobileAdsHelper.TEST_DEVICE_IDS) {
			if (d.equals(GoogleMobileAdsHelper.getAdmobDeviceId(ctx))) {
				System.err.println("Match for test id!!:" +GoogleMobileAdsHelper.getAdmobDeviceId(ctx));
				return true;
			}	
		}
		return false;
		
	}
	
	/**
	 * Gives the same result as isDebuggingDevice, walking the list by index instead of with a
	 * for-each loop.
	 */
	public static boolean isTestDevice(Context ctx) {
		for (int i = 0; i < GoogleMobileAdsHelper.TEST_DEVICE_IDS.length; i++) {
			if (TEST_DEVICE_IDS[i].equals(GoogleMobileAdsHelper.getAdmobDeviceId(ctx))) {
				System.err.println("Match for test id!!:" +GoogleMobileAdsHelper.getAdmobDeviceId(ctx));
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * Hashes the bytes of s in the platform default charset and writes each of the 16 digest bytes
	 * as two lower-case hex digits, giving 32 characters.
	 */
	public static final String md5(final String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // Masking with 0xFF maps a negative byte into 0..255. For example, byte -1 becomes
	            // 255, written "ff", and byte 10 becomes "a", which the loop below pads to "0a".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();

	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace(System.err);
	    }
	    // This line is reached only when the MD5 algorithm is unavailable.
	    return "";
	}


	/**
	 * Names the four AdRequest error codes checked here. Any other code gets a fixed fallback text
	 * that names this method.
	 */
	public static String getErrorMessage(int errorCode){
		if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
			return "INTERNAL_ERROR";
		}
		if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
			return "INVALID_REQUEST";
		}
		if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
			return "NETWORK_ERROR";
		}
		if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
			return "NO_FILL";
		}		
		
		return"NOT YET DEFINED in net.priralia.android.ui.GoogleMobileAdsHelper.getErrorMessage()";
	}
	
	/**
	 * Returns null when usesAd is false, so callers must check for null before loading an ad.
	 */
	public static AdRequest getAdrequest(boolean usesAd, boolean npa) {
		if (!usesAd) {
			return null;
		}
		
		List<String> resList = new ArrayList<String>();

		// The emulator id goes first, then every listed test id, so ads served to any of these
		// devices are test ads.
		resList.add(AdRequest.DEVICE_ID_EMULATOR);
		for (int i = 0; i < GoogleMobileAdsHelper.TEST_DEVICE_IDS.length; ++i) {
			resList.add(GoogleMobileAdsHelper.TEST_DEVICE_IDS[i]);
		}
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(resList).build();
		// This sets the process-wide configuration and replaces the one set by any earlier call.
		MobileAds.setRequestConfiguration(configuration);

		final AdRequest request;
		// When npa is false the request is built plain. Otherwise it carries the AdMob extra "npa"
		// set to "1".
		if (!npa) {
			request = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			request = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		return request;
	}
}
