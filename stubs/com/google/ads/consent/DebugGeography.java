// Stand-in for the Google consent SDK (an ad service, not available here): with no location
// service to ask, the location is unknown (counted with the EEA) unless a debug geography is set.
package com.google.ads.consent;

public enum DebugGeography {
	DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
