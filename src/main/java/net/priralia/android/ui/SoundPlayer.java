package net.priralia.android.ui;

/**
 * Plays a sound by its name.
 */
public interface SoundPlayer {

	/**
	 * ApplicationPanel returns 0 when sound is off or no manager is set.
	 */
	public int playSound(String soundID);
}
