// Stand-in for the legacy Google Ads mediation API (an ad service, not available here).
package com.google.ads.mediation;

public class MediationAdRequest {
}
