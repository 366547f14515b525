/*
 * Draws one playing card inside the component tree. With no card it shows a shared face-down
 * bitmap; otherwise it layers the background, a horizontally centered big suit bitmap, the value
 * text and, at some resolutions, a small suit glyph. Bitmaps, typefaces, the standard size and the
 * sound player are static and shared by every panel, so their setters must run before panels are
 * built or drawn.
 */
package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * An GUI component that represents a single <code>PlayingCard</code>.
 */
@SuppressWarnings({"ConstantConditions", "unused"})
public class CardPanel extends Component {

	// Suits 1 and 3 take this red in drawFromPieces; suits 0 and 2 take BLACK_SUIT_COLOR.
	public static final int RED_SUIT_COLOR = Color.parseColor("#d30000");
	public static final int BLACK_SUIT_COLOR = Color.parseColor("#000000");
	// Key handed to the shared sound player the first time a panel draws after setCard(card,
	// true).
	public static String SOUND_DEAL = "deal";

	protected static Typeface gValueTypeface;
	private static Typeface gSmallSuitTypeface;
	protected static Typeface gQueenOnlyTypeface;
	private static Dimension gStandardSize;
	private static Bitmap gBackgroundImage;
	private static Bitmap gFacedownImage;
	private static Bitmap gCardsImage;
	private static Bitmap[] gBigSuits;
	private static Bitmap[] gSmallSuits;
	private static Bitmap[] gFaces;
	private static SoundPlayer gSoundPlayer;

	// Each layout setting is a one-element array passed whole to ApplicationPanel.getValue by the
	// protected getters below, which subclasses can override to move the pieces.
	public static int[] BIG_SUIT_Y = new int[] {65};
	public static int[] FACE_IMAGE_Y = new int[] {13};
	public static int[] FACE_IMAGE_X = new int[] {29};
	public static int[] SMALL_SUIT_Y = new int[] {50};
	public static int[] SMALL_SUIT_X = new int[] {10};
	public static int[] TEXT_Y = new int[] {30};
	public static int[] TEXT_X = new int[] {12};
	public static int[] FONT_SIZE = new int[] {20};
	public static int[] SMALL_SUIT_FONT_SIZE = new int[] {20};

	protected Paint mPaint;
	protected PlayingCard mCard;

	// One-shot flag: onDraw clears it before playing the deal sound, so a later redraw of the same
	// card stays silent.
	private boolean firstTimeShowingCard = false;

	/////// static utility methods ///////

	public static void setStandardSize(Dimension standardSize) {
		// Must be called before any panel is constructed, because the constructor hands this value
		// to setSize, which reads its width and height and throws on null.
		gStandardSize = new Dimension(standardSize.getWidth(), standardSize.getHeight());
	}

	public static void setTypeFace(Typeface valuesTypeFace, Typeface otherTypeFace, Typeface queenTypeFace) {
		gValueTypeface = valuesTypeFace;
		gSmallSuitTypeface = otherTypeFace;
		gQueenOnlyTypeface = queenTypeFace;
	}

	public static void setBackgroundImage(Bitmap backgroundImage) {
		gBackgroundImage = backgroundImage;
	}

	///////// instance methods ///////////

	public PlayingCard getCard() {
		return mCard;
	}

	public static void setFacedownImage(Bitmap facedownImage) {
		gFacedownImage = facedownImage;
	}

	public static void setCardsSheetImage(Bitmap cardsImage) {
		gCardsImage = cardsImage;
	}

	public static void setBigSuitsImages(Bitmap[] bigSuits) {
		gBigSuits = bigSuits;
	}

	public static void setFaces(Bitmap[] faces) {
		gFaces = faces;
	}

	public static void setSoundPlayer(SoundPlayer container) {
		gSoundPlayer = container;
	}

	/**
	 * Instantiate a <code>CardPanel</code> with no card, rendering the face-down image.
	 */
	public CardPanel() {

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		setSize(gStandardSize);
	}

	/**
	 * Instantiate a <code>CardPanel</code> with a <code>PlayingCard</code>.
	 * 
	 * @param card
	 *            the card
	 */
	public CardPanel(PlayingCard card) {
		this();
		mCard = card;
	}

	@Override
	public String toString() {
		return "CardPanel:"+mCard;
	}

	// invalidate only walks up the parent chain, so a panel with no parent just keeps the new card
	// for its next draw.
	public void setCard(PlayingCard card, boolean firstTimeShowingCard) {
		this.firstTimeShowingCard = firstTimeShowingCard;
		mCard = card;
		invalidate();
	}

	public void setCard(PlayingCard card) {
		setCard(card,false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (firstTimeShowingCard) {
			firstTimeShowingCard = false;
			// setSoundPlayer must have been called before a card is shown with the flag set.
			gSoundPlayer.playSound(SOUND_DEAL);
		}
		// With no card the face-down bitmap is drawn at the origin, or nothing at all if none was
		// set.
		if (mCard == null) {
			if (gFacedownImage != null) {
				canvas.drawBitmap(gFacedownImage, 0, 0, null);
			}
		}
		else {
			drawFromPieces(canvas);
		}
	}

	public void paintValueText(Canvas canvas) {
		mPaint.setTextSize(getFontSize());
		mPaint.setTypeface(gValueTypeface);
		// queens use their own typeface
		if (mCard.getValue() == 12)
			mPaint.setTypeface(gQueenOnlyTypeface);
		canvas.drawText(mCard.getValueChar(), getTextX(), getTextY(), mPaint);
	}

	public void drawFromPieces(Canvas canvas) {
		// A suit outside 0 to 3 matches no case and keeps the paint's previous color.
		switch (mCard.getSuit()) {
			case 0:
				mPaint.setColor(BLACK_SUIT_COLOR);
				break;
			case 1:
				mPaint.setColor(RED_SUIT_COLOR);
				break;
			case 2:
				mPaint.setColor(BLACK_SUIT_COLOR);
				break;
			case 3:
				mPaint.setColor(RED_SUIT_COLOR);
				break;
		}

		// The background goes first so the suit bitmap and text drawn next land on top of it.
		canvas.drawBitmap(getBackgroundImage(), 0, 0, null);
		Bitmap bigSuit = gBigSuits[mCard.getSuit()];
		drawBigSuit(canvas, bigSuit, getBigSuitX(bigSuit), getBigSuitY());
		paintValueText(canvas);
		// The small suit glyph is drawn only at resolution 0 or 3 and above; at 1 and 2 it is
		// skipped.
		if ((ApplicationPanel.getResolution() == 0)
				|| (ApplicationPanel.getResolution() >= 3)) {
			mPaint.setTypeface(gSmallSuitTypeface);
			mPaint.setTextSize(getSmallSuitFontSize());
			canvas.drawText(mCard.getSuitChar(), getSmallSuitX(), getSmallSuitY(), mPaint);
		}
	}

	protected void drawBigSuit(Canvas canvas, Bitmap bigSuitImage, int x, int y) {
		canvas.drawBitmap(bigSuitImage, x, y, null);
	}

	protected Bitmap getBackgroundImage() {
		return gBackgroundImage;
	}

	protected int getTextX() {
		return ApplicationPanel.getValue(TEXT_X);
	}

	protected int getTextY() {
		return ApplicationPanel.getValue(TEXT_Y);
	}

	protected int getBigSuitY() {
		return ApplicationPanel.getValue(BIG_SUIT_Y);
	}

	protected int getBigSuitX(Bitmap bigSuitImage) {
		// Centers on the static background width: a 100-pixel background and a 41-pixel suit give
		// (100 - 41) / 2 = 29.5, rounded to 30. Overriding getBackgroundImage does not change this
		// offset.
		return Math.round(((float)gBackgroundImage.getWidth() - (float)bigSuitImage.getWidth()) / 2f);
	}

	protected float getFontSize() {
		return ApplicationPanel.getValue(FONT_SIZE);
	}

	protected int getSmallSuitX() {
		return ApplicationPanel.getValue(SMALL_SUIT_X);
	}

	protected int getSmallSuitY() {
		return ApplicationPanel.getValue(SMALL_SUIT_Y);
	}

	protected int getFaceImageX() {
		return ApplicationPanel.getValue(FACE_IMAGE_X);
	}

	protected int getFaceImageY() {
		return ApplicationPanel.getValue(FACE_IMAGE_Y);
	}

	protected int getSmallSuitFontSize() {
		return ApplicationPanel.getValue(SMALL_SUIT_FONT_SIZE);
	}

}
