/*
 * Adapts an Amazon interstitial ad to AdMob custom-event interstitial mediation.
 * requestInterstitialAd registers the subclass's app key, enables testing on test or debugging
 * devices, and creates and loads an interstitial whose events a wrapper listener forwards to the
 * mediation listener. showInterstitial shows the ad kept from the latest request, so it must be
 * called after requestInterstitialAd.
 */
package priralia.net.amazonlegacyhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import net.priralia.android.ui.GoogleMobileAdsHelper;

public abstract class AbstractAmazonAdmobInterstitial implements CustomEventInterstitial {

    /** The key used to register our application through the Amazon Display SDK. */
    public abstract String getAppKey();

    /**
     * Replaced on each requestInterstitialAd call; null before the first request.
     */
    private InterstitialAd mAmazonInterstitial;

    /** @see CustomEventInterstitial#onDestroy() */
    @Override
    public void onDestroy() {}

    /** @see CustomEventInterstitial#onPause() */
    @Override
    public void onPause() {
        System.err.println("AbstractAmazonAdmobInterstitial.onPause()");
    }

    /** @see CustomEventInterstitial#onResume() */
    @Override
    public void onResume() {
        System.err.println("AbstractAmazonAdmobInterstitial.onResume()");
    }

    /** @see CustomEventInterstitial#requestInterstitialAd(Context, CustomEventInterstitialListener, String, MediationAdRequest, Bundle) */
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        System.err.println("AbstractAmazonAdmobInterstitial.requestInterstitialAd()");

        // serverParameter is not used; the key always comes from the subclass.
        AdRegistration.setAppKey(getAppKey());
        if (GoogleMobileAdsHelper.isTestDevice(context) || GoogleMobileAdsHelper.isDebuggingDevice(context)) {
            System.err.println("We are enabling testing for Amazon Interstitial Ads");
            AdRegistration.enableTesting(true);
        }

        // The context must be an Activity, or this cast throws ClassCastException.
        mAmazonInterstitial = new InterstitialAd((Activity) context);
        // The wrapper translates Amazon callbacks, including error codes, into calls on the
        // mediation listener.
        AmazonAdmobInterstitialListener amazonListener = new AmazonAdmobInterstitialListener(listener);
        mAmazonInterstitial.setListener(amazonListener);
        mAmazonInterstitial.loadAd();
    }

    /** @see CustomEventInterstitial#showInterstitial() */
    @Override
    public void showInterstitial() {
        // Shows the interstitial created by the most recent request.
        mAmazonInterstitial.showAd();
    }
}
