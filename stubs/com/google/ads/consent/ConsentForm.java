// Stand-in for the Google consent SDK (an ad service, not available here): with no location
// service to ask, the location is unknown (counted with the EEA) unless a debug geography is set.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * The consent form; the game builds one but never loads or shows it.
 */
public class ConsentForm {
	private ConsentForm() {
	}

	public static class Builder {
		public Builder(Context context, URL privacyUrl) {
		}

		public Builder withListener(ConsentFormListener listener) {
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			return this;
		}

		public Builder withAdFreeOption() {
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm();
		}
	}
}
