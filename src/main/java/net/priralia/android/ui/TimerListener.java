package net.priralia.android.ui;

/**
 * Told by a TimerPanel how much time is left whenever the shown second changes, and 0 at the end.
 */
public interface TimerListener {

	/**
	 * Times are in milliseconds; the final call passes 0 as the timer stops.
	 */
	public void timerTicked(long millisLeft);
}
