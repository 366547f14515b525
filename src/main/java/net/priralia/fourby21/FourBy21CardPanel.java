/*
 * Card face that takes its text and suit layout values through ApplicationPanel.getValue and
 * overrides the base panel's position and size hooks with them. paintValueText draws the card
 * value with two special cases: value 12 gets its own font, typeface and position, and value 10 is
 * drawn as two separate glyphs.
 */
package net.priralia.fourby21;

import android.graphics.Canvas;

import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.CardPanel;
import net.priralia.android.ui.PlayingCard;

public class FourBy21CardPanel extends CardPanel {
	
	/**
	 * Each layout value is wrapped in a one-element array, the form passed to
	 * ApplicationPanel.getValue by every getter below.
	 */
	private static final int[] FOUR_BY_21_CARD_TEXT_X = {5};
	private static final int[] FOUR_BY_21_CARD_TEXT_X_TEN_1 = {2};
	private static final int[] FOUR_BY_21_CARD_TEXT_X_TEN_0 = {16};
	private static final int[] FOUR_BY_21_CARD_TEXT_Y = {29};
	private static final int[] FOUR_BY_21_QUEEN_TEXT_Y = {26};
	private static final int[] FOUR_BY_21_QUEEN_TEXT_X = {3};
	private static final int[] FOUR_BY_21_BIG_SUIT_Y = {39};

	private static final float[] FOUR_BY_21_FONT_SIZE = {31.5f};

	private static final int []FOUR_BY_21_SMALL_SUIT_X = {55};
	private static final int []FOUR_BY_21_SMALL_SUIT_Y = {29};
	private static final int []FOUR_BY_21_SMALL_SUIT_FONT_SIZE = {27};
	private static final float []FOUR_BY_21_QUEEN_FONT_SIZE = {27.09f};
	
	public FourBy21CardPanel(PlayingCard card)
	{
		super(card);
	}
	
	public FourBy21CardPanel() {
	}

	@Override
	protected int getTextX()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_CARD_TEXT_X);
	}

	/**
	 * The x positions of the separate "1" and "0" glyphs used only when drawing a 10.
	 */
	protected int getTextXTen1()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_CARD_TEXT_X_TEN_1);
	}

	protected int getTextXTen0()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_CARD_TEXT_X_TEN_0);
	}

	
	@Override
	protected int getTextY()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_CARD_TEXT_Y);
	}

	protected int getQueenTextY()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_QUEEN_TEXT_Y);
	}
	
	protected int getQueenTextX()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_QUEEN_TEXT_X);
	}
	
	@Override
	protected int getBigSuitY()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_BIG_SUIT_Y);
	}
	
	@Override
	protected float getFontSize()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_FONT_SIZE);
	}

	@Override
	protected int getSmallSuitX()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_SMALL_SUIT_X);
	}
	
	@Override
	protected int getSmallSuitY()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_SMALL_SUIT_Y);
	}

	@Override
	protected int getSmallSuitFontSize()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_SMALL_SUIT_FONT_SIZE);
	}

	protected float getQueenFontSize()
	{
		return ApplicationPanel.getValue(FOUR_BY_21_QUEEN_FONT_SIZE);
	}
	
	@Override
	public void paintValueText(Canvas canvas) {
		// Defaults are set first: base font size, value typeface and base text position. Value 12
		// then replaces all four with the queen font size, the queen-only typeface and the queen
		// position.
		mPaint.setTextSize(getFontSize());
		mPaint.setTypeface(gValueTypeface);
		int nTextY = getTextY();
		int nTextX = getTextX();
		if (mCard.getValue() == 12) {
			mPaint.setTextSize(getQueenFontSize());
			mPaint.setTypeface(gQueenOnlyTypeface);
			nTextY = getQueenTextY();
			nTextX = getQueenTextX();
			
		}
		// A 10 is drawn as two glyphs at their own x offsets, ignoring nTextX but keeping the y
		// chosen above. Every other value draws getValueChar once at (nTextX, nTextY).
		if (mCard.getValue() == 10) {
			float xOffsetFor1 = getTextXTen1();
			float xOffsetFor0 = getTextXTen0();
			canvas.drawText("1", xOffsetFor1, nTextY, mPaint);
			canvas.drawText("0", xOffsetFor0, nTextY, mPaint);
		}
		else {
			canvas.drawText(mCard.getValueChar(), nTextX, nTextY, mPaint);
		}
	}

}
