package net.priralia.android.ui;

/**
 * Gives the touch a short vibration when a button is pressed.
 */
public interface HapticFeedbackPerformer {

	/**
	 * Button calls it once on each press that fires.
	 */
	public void performHapticFeedback();
}
