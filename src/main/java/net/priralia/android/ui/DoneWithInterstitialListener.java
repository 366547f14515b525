/*
 * Single-method callback; implementers are notified through doneWithInterstitial().
 */
package net.priralia.android.ui;

public interface DoneWithInterstitialListener {

	public void doneWithInterstitial();
}
