/*
 * Adapts an Amazon banner ad to AdMob's legacy custom-event banner mediation. requestBannerAd
 * registers the app key that a subclass supplies through getAppKey, enables testing on test or
 * debugging devices, builds one 320x50 AdLayout on first use, attaches a listener that relays
 * Amazon callbacks to the mediation listener, and then starts the load. destroy releases the
 * layout, so a later request builds a fresh one.
 */
package priralia.net.amazonlegacyhelper;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import net.priralia.android.ui.GoogleMobileAdsHelper;

public abstract class AbstractAmazonAdmobBanner implements CustomEventBanner {
    /**
     * Kept between requests so that repeated requests reuse one layout; it is null until the first
     * request and again after destroy.
     */
    AdLayout adLayout;
    private AdLayout getAdLayout(Activity activity) {
        if (adLayout == null) {
            adLayout = new AdLayout(activity, AdSize.SIZE_320x50);
            // Fills the parent's width, wraps the ad's height, and asks for bottom-centre
            // placement inside a FrameLayout parent.
            final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
            adLayout.setLayoutParams(adParams);
        }
        return adLayout;
    }

    @Override
    public void destroy() {
        if (adLayout != null) {
            adLayout.destroy();
            // Clearing the field makes the next getAdLayout call create a new layout instead of
            // handing back a destroyed one.
            adLayout = null;
        }
    }
    public abstract String getAppKey();

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, Activity activity, String label, final String appKey, com.google.ads.AdSize size, MediationAdRequest request, Object extras) {
        // The mediation appKey argument is only logged; registration below uses getAppKey.
        Log.d(getClass().getSimpleName(), "appKey "+appKey);

        AdRegistration.setAppKey(getAppKey());
        // Testing is switched on only when either helper check passes; this method never switches
        // it off.
        if (GoogleMobileAdsHelper.isTestDevice(activity) || GoogleMobileAdsHelper.isDebuggingDevice(activity)) {
            System.err.println("We are enabling testing for Amazon Banner.. Ads");
            AdRegistration.enableTesting(true);
        }
        AdRegistration.enableLogging(true);
        // A final local copy so the anonymous listener can hand this same layout to onReceivedAd.
        final AdLayout adLayout = getAdLayout(activity);
        adLayout.setListener(new AdListener() {
            @Override
            public void onAdCollapsed(Ad ad) {
                // Collapse and dismiss both end up as a dismiss-screen event.
                listener.onDismissScreen();
            }

            @Override
            public void onAdDismissed(Ad ad) {
                listener.onDismissScreen();
            }

            @Override
            public void onAdExpanded(Ad ad) {
                // An expansion is reported to mediation as a click.
                listener.onClick();
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                listener.onFailedToReceiveAd();
                Log.e(AbstractAmazonAdmobBanner.this.getClass().getSimpleName(), error.getMessage());
            }

            @Override
            public void onAdLoaded(Ad ad, AdProperties properties) {
                listener.onReceivedAd(adLayout);
            }
        });
        // The load starts only after the listener is attached, so every callback it causes reaches
        // the mediation listener.
        adLayout.loadAd(new AdTargetingOptions());
    }
}
