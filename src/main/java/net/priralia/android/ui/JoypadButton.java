package net.priralia.android.ui;

import android.view.MotionEvent;

/**
 * Button that turns a touch into a JoypadActionEvent carrying one of five direction codes. The
 * area is split by its two diagonals, with a dead square around the centre.
 */
public class JoypadButton extends Button {
	
	private static int DEFAULT_DEAD_RADIUS = 20;
	private int deadAreaRadius = DEFAULT_DEAD_RADIUS;
	
	public JoypadButton(int deadAreaRadius) {
		super(null);
		
		this.deadAreaRadius = deadAreaRadius;
	}

	public JoypadButton() {
		this(DEFAULT_DEAD_RADIUS);
	}

	@Override
	protected ActionEvent createActionEvent(MotionEvent event) {
		int x = getWidth()/2;
		int y = getHeight()/2;
		
		// isUp holds where x + y < width, the half above the anti-diagonal. isRight holds where y
		// < x, the half above the main diagonal. Both tests compare against the width only.
		boolean isUp = (event.getX() + event.getY()) < getWidth();
		boolean isRight = (getWidth() -event.getX() + event.getY() ) < getWidth();
		
		int direction = 0;
		
		// a touch inside the dead area around the centre gives direction 4
		if (event.getX() > x - deadAreaRadius && event.getX() < x + deadAreaRadius) {
			if (event.getY() > y - deadAreaRadius && event.getY() < y + deadAreaRadius) {
				direction = 4;
			} else {
				direction = createDirectionFromCoord(direction, isUp, isRight);
			}
		} else {
			direction = createDirectionFromCoord(direction, isUp, isRight);
		}

		return new JoypadActionEvent(this, direction);
	}

	/**
	 * Both flags true means the top wedge (0), isUp alone the left wedge (2), isRight alone the
	 * right wedge (3), and neither the bottom wedge (1). The passed-in value is overwritten. On a
	 * 100x100 button, a touch at (80,10) gives 90 < 100 and 10 < 80, so direction 0.
	 */
	private int createDirectionFromCoord(int direction, boolean isUp,
			boolean isRight) {
		if (isUp) {
			if (isRight) {
				direction = 0;
			} else {
				direction = 2;
			}
		} else {
			if (isRight) {
				direction = 3;
			} else {
				direction = 1;
			}
		}
		return direction;
	}

}
