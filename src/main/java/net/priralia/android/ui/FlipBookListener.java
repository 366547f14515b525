package net.priralia.android.ui;

/**
 * Told when a FlipBook has shown its frames.
 */
public interface FlipBookListener {

	/**
	 * A listener added twice is still told only once.
	 */
	public void flipBookCompleted();
}
