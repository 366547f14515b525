/*
 * Robolectric tests of the Amazon banner and interstitial adapters, called as the mobile ads SDK
 * calls them, with each listener callback recorded as a word in mEvents. Amazon ads load on a
 * Handler post, so ShadowLooper.idleMainLooper must run before results are read. The banner test
 * loads, clicks, reloads and then fails with no key. The interstitial test loads, shows and waits
 * out the display time, and the last test feeds Amazon events and error codes straight into the
 * interstitial listener to check how they map to AdRequest codes.
 */
package priralia.net.amazonlegacyhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.InterstitialAd;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Amazon adapters as the mobile ads SDK calls them, on the Amazon stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonAdaptersTest {
	/**
	 * setup takes the activity through create, start and resume, so it can host the AdLayout
	 * views.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Listener calls in the order they arrive, which each test compares as a whole list.
	 */
	private final List<String> mEvents = new ArrayList<String>();
	/**
	 * The view last passed to onReceivedAd, used to click the banner and to check that a reload
	 * reuses it.
	 */
	private View mReceived;

	@Before
	public void deviceId() {
		// A fixed ANDROID_ID is written before each test so that code reading the device ID gets a
		// value.
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "4b21e5c0ffee0001");
	}

	static class Banner extends AbstractAmazonAdmobBanner {
		/**
		 * Mutable so the test can set it to null to make a request fail.
		 */
		String mKey = "amazon-app-key";

		@Override
		public String getAppKey() {
			return mKey;
		}
	}

	private final CustomEventBannerListener mBannerListener = new CustomEventBannerListener() {
		@Override
		public void onReceivedAd(View view) {
			mReceived = view;
			mEvents.add("received");
		}

		@Override
		public void onFailedToReceiveAd() {
			mEvents.add("failed");
		}

		@Override
		public void onClick() {
			mEvents.add("click");
		}

		@Override
		public void onDismissScreen() {
			mEvents.add("dismiss");
		}
	};

	private final CustomEventInterstitialListener mInterstitialListener = new CustomEventInterstitialListener() {
		@Override
		public void onAdLoaded() {
			mEvents.add("loaded");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			mEvents.add("failed " + errorCode);
		}

		@Override
		public void onAdClosed() {
			mEvents.add("closed");
		}

		@Override
		public void onAdClicked() {
			mEvents.add("clicked");
		}
	};

	@Test
	public void aBannerLoadsAndReportsClicksAndDismissals() {
		Banner banner = new Banner();
		banner.requestBannerAd(mBannerListener, mActivity, "label", "server key", AdSize.BANNER,
				new MediationAdRequest(), null);
		ShadowLooper.idleMainLooper();
		AdLayout ad = (AdLayout) mReceived;
		// AdLayout toggles between expanded and collapsed on each click once loaded, and the
		// adapter is expected to report these as click and then dismiss.
		ad.performClick();
		ad.performClick();
		assertEquals(List.of("received", "click", "dismiss"), mEvents);

		banner.requestBannerAd(mBannerListener, mActivity, "label", "server key", AdSize.BANNER,
				new MediationAdRequest(), null);
		ShadowLooper.idleMainLooper();
		// A second request on the same banner hands back the same AdLayout.
		assertSame(ad, mReceived);
		banner.destroy();
		// With the key null the request must end in failed, as AdRegistration.checkRegistration
		// returns REQUEST_ERROR for a null or empty key.
		banner.mKey = null;
		banner.requestBannerAd(mBannerListener, mActivity, "label", "server key", AdSize.BANNER,
				new MediationAdRequest(), null);
		ShadowLooper.idleMainLooper();
		assertEquals("failed", mEvents.get(mEvents.size() - 1));
	}

	@Test
	public void anInterstitialLoadsShowsAndCloses() {
		AbstractAmazonAdmobInterstitial interstitial = new AbstractAmazonAdmobInterstitial() {
			@Override
			public String getAppKey() {
				return "amazon-app-key";
			}
		};
		interstitial.requestInterstitialAd(mActivity, mInterstitialListener, "server key", null, null);
		ShadowLooper.idleMainLooper();
		interstitial.showInterstitial();
		// showAd posts the dismissal DISPLAY_MILLIS later, so idling with no time passing yields
		// only loaded.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("loaded"), mEvents);
		// Moving the looper 2000 ms on runs the dismissal, which arrives as closed.
		ShadowLooper.idleMainLooper(InterstitialAd.DISPLAY_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(List.of("loaded", "closed"), mEvents);
	}

	@Test
	public void amazonEventsAndErrorCodesReachTheInterstitialListener() {
		AmazonAdmobInterstitialListener listener = new AmazonAdmobInterstitialListener(mInterstitialListener);
		// The ads are null because the listener only forwards events; expanded becomes clicked,
		// and both collapsed and dismissed become closed.
		listener.onAdExpanded(null);
		listener.onAdCollapsed(null);
		listener.onAdDismissed(null);
		AdError.ErrorCode[] codes = { AdError.ErrorCode.INTERNAL_ERROR, AdError.ErrorCode.NETWORK_ERROR,
				AdError.ErrorCode.NETWORK_TIMEOUT, AdError.ErrorCode.NO_FILL, AdError.ErrorCode.REQUEST_ERROR,
				AdError.ErrorCode.DISABLED_APP };
		for (AdError.ErrorCode code : codes) {
			listener.onAdFailedToLoad(null, new AdError(code, code.name()));
		}
		// Network timeout is folded into network error, request error into invalid request, and
		// disabled app into internal error.
		assertEquals(List.of("clicked", "closed", "closed",
				"failed " + AdRequest.ERROR_CODE_INTERNAL_ERROR, "failed " + AdRequest.ERROR_CODE_NETWORK_ERROR,
				"failed " + AdRequest.ERROR_CODE_NETWORK_ERROR, "failed " + AdRequest.ERROR_CODE_NO_FILL,
				"failed " + AdRequest.ERROR_CODE_INVALID_REQUEST, "failed " + AdRequest.ERROR_CODE_INTERNAL_ERROR),
				mEvents);
	}
}
