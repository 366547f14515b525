/*
 * Stores a value and a suit, which never change after construction, and renders them as short
 * text. Values 1, 11, 12 and 13 become A, J, Q and K, and other values become digits. A table
 * indexed by value gives the full English name, and a table of four entries gives the suit glyph.
 */
package net.priralia.android.ui;

/**
 * A card of a standard deck: value 1 (ace) to 13 (king), suit 0 to 3.
 */
public class PlayingCard {
	private static final String[] VALUE_STRINGS = { "", "Ace", "Two", "Three", "Four", "Five", "Six", "Seven",
			"Eight", "Nine", "Ten", "Jack", "Queen", "King" };
	// The card font's glyphs for suits 0 to 3.
	private static final String[] SUIT_CHARS = { "]", "{", "}", "[" };

	private int mValue;
	private int mSuit;

	public PlayingCard(int value, int suit) {
		mValue = value;
		mSuit = suit;
	}

	public int getValue() {
		return mValue;
	}

	public int getSuit() {
		return mSuit;
	}

	public String getValueChar() {
		return getValueChar(mValue);
	}

	public static String getValueChar(int value) {
		switch (value) {
		case 1:
			return "A";
		case 11:
			return "J";
		case 12:
			return "Q";
		case 13:
			return "K";
		}
		return String.valueOf(value);
	}

	public static String getValueString(int value) {
		// Indexes the table by the value itself, so 1 gives "Ace" and 13 gives "King"; a value
		// outside 0 to 13 throws ArrayIndexOutOfBoundsException.
		return VALUE_STRINGS[value];
	}

	public String getSuitChar() {
		return SUIT_CHARS[mSuit];
	}

	@Override
	public String toString() {
		return getValueChar() + getSuitChar();
	}
}
