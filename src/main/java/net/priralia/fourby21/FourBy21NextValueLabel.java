package net.priralia.fourby21;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import net.priralia.android.ui.Label;

public class FourBy21NextValueLabel extends Label {
	
	private float mLetterSpacing = 0.0f;
	
	public FourBy21NextValueLabel(String pText, int pAlignment, float pLetterSpacing) {
		super(pText, pAlignment);
		mLetterSpacing = pLetterSpacing;
	}
	
	/**
	 * Paint.setLetterSpacing exists only from Lollipop on; older platforms fall back to
	 * per-character drawing with a fixed gap of 0.05 of a space width, ignoring mLetterSpacing.
	 */
	private void canvasDrawText(Canvas pCanvas, String pText, int pX, int pY, Paint pPaint) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pPaint.setLetterSpacing(mLetterSpacing);
			pCanvas.drawText(pText, pX, pY, pPaint);
		} else {
			// The glyphs go left to right from where the whole kerned text starts for the alignment.
			Paint.Align align = pPaint.getTextAlign();
			int width = drawKernedText(null, pText, pX, pY, pPaint, 0.05f);
			int start = align == Paint.Align.CENTER ? pX - width / 2 : align == Paint.Align.RIGHT ? pX - width : pX;
			pPaint.setTextAlign(Paint.Align.LEFT);
			drawKernedText(pCanvas, pText, start, pY, pPaint, 0.05f);
			pPaint.setTextAlign(align);
		}
	}
	
	// Draws the text one character at a time with an extra gap, for platforms without letter spacing support.
	private int drawKernedText(Canvas canvas, String what, float x, float y, Paint paintPara,
			float xScale) {
		Rect bounds = new Rect();
		int res = 0;
		// The gap scales with the font size, e.g. a 20 px space at 0.05 gives a 1 px gap.
		int kernGap = Math.round(paintPara.measureText(" ") * xScale);
		for (int i = 0; i < what.length(); ++i) {
			// A null canvas only measures, returning the total width without drawing.
			if (canvas != null) {
				canvas.drawText(String.valueOf(what.charAt(i)), x, y, paintPara);
			}
			int wordWidth = 0;
			// A space has empty glyph bounds, so its advance width is measured instead.
			if (what.charAt(i) == ' ') {
				wordWidth = Math.round(paintPara
						.measureText(String.valueOf(what.charAt(i))));
			} else {
				paintPara.getTextBounds(what, i, i + 1, bounds);
				wordWidth = bounds.width();
			}

			wordWidth += kernGap;
			x += wordWidth;
			res += wordWidth;
		}
		return res;
	}

	@Override
	public void onDraw(Canvas canvas) {
		mPaint.setColor(getForeground());
		mPaint.setAlpha(mPaintAlpha);
		mPaint.setTypeface(mTypeFace);
		mPaint.getTextBounds("M", 0, 1, mEmBounds);

		// A vertical alignment other than middle or bottom puts the baseline one "M" height down,
		// so capitals sit at the top edge.
		int lVStart = mEmBounds.height();
		if (mVerticalAlignment == VERTICAL_ALIGN_MIDDLE)
			lVStart = (getHeight() / 2) + (mEmBounds.height() / 2);
		if (mVerticalAlignment == VERTICAL_ALIGN_BOTTOM)
			lVStart = getHeight();

		int lHStart = 0;
		if (mAlignment == ALIGN_CENTER) {
			lHStart = getWidth() / 2;
			mPaint.setTextAlign(Paint.Align.CENTER);
		}
		if (mAlignment == ALIGN_LEFT) {
			mPaint.setTextAlign(Paint.Align.LEFT);
		}
		if (mAlignment == ALIGN_RIGHT) {
			lHStart = getWidth();
			mPaint.setTextAlign(Paint.Align.RIGHT);
		}

		if ((mText != null) && (mText.length() > 0)) {
			// The outline is drawn first so the fill paint covers its inner half; white means no
			// border.
			if (mBorderColor != Color.WHITE) {
				strokePaint.setColor(mBorderColor);
				strokePaint.setTextSize(mPaint.getTextSize());
				strokePaint.setTypeface(mTypeFace);
				strokePaint.setStrokeWidth(mBorderWidth);
				canvasDrawText(canvas, mText, lHStart, lVStart, strokePaint);
			}
			canvasDrawText(canvas, mText, lHStart, lVStart, mPaint);
		}

	}

}
