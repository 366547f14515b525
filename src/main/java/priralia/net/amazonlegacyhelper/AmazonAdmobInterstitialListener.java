/*
 * Translates Amazon interstitial callbacks into AdMob custom-event interstitial callbacks, and
 * prints each callback's name to stderr before forwarding it. Collapse and dismiss both become
 * onAdClosed, expansion becomes onAdClicked, a load becomes onAdLoaded, and a failure becomes
 * onAdFailedToLoad with a mapped AdRequest error code.
 */
package priralia.net.amazonlegacyhelper;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AmazonAdmobInterstitialListener implements AdListener {

    /**
     * Set once at construction; every callback forwards to it.
     */
    private CustomEventInterstitialListener mAdMobListener;

    public AmazonAdmobInterstitialListener(CustomEventInterstitialListener adMobListener) {
        mAdMobListener = adMobListener;
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        System.err.println(getClass().getName() + ".onAdCollapsed()");
        mAdMobListener.onAdClosed();
    }

    @Override
    public void onAdDismissed(Ad ad) {
        System.err.println(getClass().getName() + ".onAdDismissed()");
        mAdMobListener.onAdClosed();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        System.err.println(getClass().getName() + ".onAdExpanded()");
        // An expansion counts as a click for mediation.
        mAdMobListener.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        System.err.println(getClass().getName() + ".onAdFailedToLoad()");
        // Starts as internal error. For example, NETWORK_TIMEOUT maps to ERROR_CODE_NETWORK_ERROR
        // just like NETWORK_ERROR, NO_FILL maps to ERROR_CODE_NO_FILL, and any unmatched code
        // stays an internal error.
        int errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
        if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR) {
            errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
        } else if (error.getCode() == AdError.ErrorCode.NETWORK_ERROR || error.getCode() == AdError.ErrorCode.NETWORK_TIMEOUT) {
            errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
        } else if (error.getCode() == AdError.ErrorCode.NO_FILL) {
            errorCode = AdRequest.ERROR_CODE_NO_FILL;
        } else if (error.getCode() == AdError.ErrorCode.REQUEST_ERROR) {
            errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
        } else {
            // any other Amazon error code is reported as an internal error
            errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
        }
        // Each Amazon failure produces exactly one failure call carrying the mapped code.
        mAdMobListener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties properties) {
        System.err.println(getClass().getName() + ".onAdLoaded()");
        // AdProperties are dropped; mediation is told only that loading succeeded.
        mAdMobListener.onAdLoaded();
    }
}
