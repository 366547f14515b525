package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;

/**
 * Component that draws one line of text with a set size, typeface, alpha, horizontal and vertical
 * alignment, and an optional stroked outline. Most setters only store values, and onDraw applies
 * them to the paints on each draw. The baseline is worked out from the height of "M" at the
 * current size. setTextAndHide shows new text and starts a CountDownTimer whose finish hides the
 * label.
 */
public class Label extends Component {
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	public static final int VERTICAL_ALIGN_TOP = 3;
	public static final int VERTICAL_ALIGN_MIDDLE = 4;
	public static final int VERTICAL_ALIGN_BOTTOM = 5;

	protected Paint mPaint;
	protected Paint strokePaint;
	protected String mText;
	protected Typeface mTypeFace = Typeface.DEFAULT;
	protected int mAlignment = ALIGN_LEFT;
	protected int mVerticalAlignment = VERTICAL_ALIGN_TOP;
	protected int mBorderColor = Color.WHITE;
	protected int mBorderWidth = 0;

	/**
	 * Kept as a field so onDraw can reuse it each frame to hold the bounds of "M".
	 */
	protected Rect mEmBounds;
	/**
	 * Applied in onDraw after the colour, because Paint.setColor also replaces the paint's alpha
	 * with the alpha of the colour.
	 */
	protected int mPaintAlpha;
	private HideTimer mHideTimer;

	private class HideTimer extends CountDownTimer {

		public HideTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Label.this.setVisible(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	public Label(String text, int size) {
		this.mText = text;

		// The height equals the text size in pixels, while the width is a fixed 100 whatever the
		// text.
		setSize(100, size);

		mEmBounds = new Rect();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(size);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		mPaintAlpha = 255;
	}

	public void setAlpha(int alpha) {
		mPaintAlpha = alpha;

		invalidate();
	}

	/**
	 * Any colour other than white turns on the outline pass in onDraw; white turns it off whatever
	 * the width.
	 */
	public void setBorderColor(int color, int width) {
		mBorderColor = color;
		mBorderWidth = width;
	}

	/**
	 * This calls no invalidate, so the new size shows only on the next repaint.
	 */
	public void setFontSize(int px) {
		mPaint.setTextSize(px);
	}

	public void setTextAndHide(String text, long duration) {
		setText(text);
		setVisible(true);
		// The tick interval is Long.MAX_VALUE, so no ticks occur and only onFinish hides the label
		// once duration has passed. An earlier call's timer is cancelled, so the latest duration
		// applies.
		if (mHideTimer != null) {
			mHideTimer.cancel();
		}
		mHideTimer = new HideTimer(duration, Long.MAX_VALUE);
		mHideTimer.start();

	}

	/**
	 * Gets the height of text
	 */
	public int getTextHeight() {
		Rect emBounds = new Rect();
		mPaint.getTextBounds("M", 0, 1, emBounds);
		return emBounds.height();
	}

	public void setVerticalAlignment(int verticalAlignment) {
		mVerticalAlignment = verticalAlignment;
	}

	public void setAlignment(int alignment) {
		mAlignment = alignment;
	}

	/**
	 * Uses mPaint's current typeface, which onDraw sets only when it runs. A typeface passed to
	 * setTypeFace therefore affects this width only after the next draw.
	 */
	public int getStringWidth(String str) {
		Rect emBounds = new Rect(1, 1, 2, 2);
		mPaint.getTextBounds(str, 0, str.length(), emBounds);
		return emBounds.width();
	}

	public void setTypeFace(Typeface tf) {
		mTypeFace = tf;
	}

	public Typeface getTypeface() {
		return mTypeFace;
	}

	public int getFontSize() {
		return (int) mPaint.getTextSize();
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	@Override
	public void onDraw(Canvas g) {
		mPaint.setColor(getForeground());
		mPaint.setAlpha(mPaintAlpha);
		mPaint.setTypeface(mTypeFace);

		/*
		 * Set default position in case of alignment ALIGN_LEFT
		 */
		int x = 0;
		int y = 0;

		if (mAlignment == ALIGN_CENTER) {
			x = getWidth() / 2;
			mPaint.setTextAlign(Align.CENTER);
		}

		if (mAlignment == ALIGN_LEFT) {
			x = 0;
			mPaint.setTextAlign(Align.LEFT);
		}

		if (mAlignment == ALIGN_RIGHT) {
			x = getWidth();
			mPaint.setTextAlign(Align.RIGHT);
		}

		// y is the baseline. Top alignment puts it one capital height down, so the letters start
		// at the top edge. Middle centres a capital on the half height: with height 40 and an "M"
		// 20 tall, y = 20 + 10 = 30. Bottom puts the baseline on the lower edge, so descenders
		// fall outside.
		mPaint.getTextBounds("M", 0, 1, mEmBounds);

		y = mEmBounds.height();

		if (mVerticalAlignment == VERTICAL_ALIGN_MIDDLE) {
			y = (getHeight() / 2) + (mEmBounds.height() / 2);
		}

		if (mVerticalAlignment == VERTICAL_ALIGN_BOTTOM) {
			y = getHeight();
		}

		if (mText != null && mText.length() > 0) {

			// The stroke is drawn first so the fill lies on top and only the outer half of the
			// outline shows.
			if (mBorderColor != Color.WHITE) {
				strokePaint.setColor(mBorderColor);
				strokePaint.setTextSize(mPaint.getTextSize());
				strokePaint.setTypeface(mTypeFace);
				strokePaint.setStrokeWidth(mBorderWidth);
				g.drawText(mText, x, y, strokePaint);
			}

			g.drawText(mText, x, y, mPaint);
		}
	}

	public String getText() {
		return mText;
	}
}
