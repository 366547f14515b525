/*
 * Draws a filled pie in the foreground colour whose size shows the fraction of time left, as set
 * through setPercent.
 */
package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TimerArc extends Component {

	private float mPercentLeft = 1.0f;

	private Paint mPaint = new Paint();

	private RectF mArcRect = new RectF();

	public void setPercent(float f) {
		mPercentLeft = f;
		invalidate();
	}

	@Override
	public void onDraw(Canvas g) {
		mPaint.setColor(getForeground());
		mPaint.setAntiAlias(true);
		mArcRect.set(0, 0, getWidth(), getHeight());
		// pie slice for the remaining fraction, ending at the top
		int piePercent = (int)(360 * mPercentLeft);
		// Angles run clockwise from three o'clock. With 0.25 left, the sweep is 90 degrees,
		// starting at 540 (nine o'clock) and ending at the top.
		g.drawArc(mArcRect, 360 - piePercent + 270, piePercent, true, mPaint);
	}

}
