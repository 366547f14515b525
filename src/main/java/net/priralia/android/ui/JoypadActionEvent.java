package net.priralia.android.ui;

/**
 * An action event of a JoypadButton, carrying the direction that was touched.
 */
public class JoypadActionEvent extends ActionEvent {
	/**
	 * 0 is top, 1 bottom, 2 left, 3 right and 4 centre.
	 */
	private int mDirection;

	public JoypadActionEvent(Object p_Source, int p_Direction) {
		super(p_Source);
		mDirection = p_Direction;
	}

	public int getDirection() {
		return mDirection;
	}
}
