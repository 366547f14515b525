/*
 * Draws a card like FourBy21CardPanel but without the big suit, then overlays a shared bitmap at
 * the panel origin.
 */
package net.priralia.fourby21;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class FourBy21NextCardPanel extends FourBy21CardPanel {
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(gSpecialBackgroundImage, 0, 0, null);
	}

	@Override
	protected void drawBigSuit(Canvas canvas, Bitmap b, int drawBigSuitX,
			int drawBigSuitY) {
		// Don't draw big suit

	}

	/**
	 * One bitmap is shared by every instance and is assigned from outside this class.
	 */
	public static	Bitmap		gSpecialBackgroundImage;
}
