/*
 * Classifies a growing set of playing cards into a poker hand category and orders hands by
 * strength. getHandRanking runs the category tests from strongest to weakest and stops at the
 * first match. As a side effect, each test writes the card values that describe its match (high
 * card, trips, pair values, kickers) into the shared protected fields. getRankString and compareTo
 * call getHandRanking before reading those fields, so only the fields of the returned category are
 * meaningful. Card values run from 1 for an ace up to 13, and getRealValue lifts an ace to 14
 * wherever values are compared.
 */
package net.priralia.android.ui;

import java.util.Vector;

public class PokerHand implements Comparable {
	/**
	 * Category codes returned by getHandRanking. compareTo treats a larger code as a stronger
	 * hand, so their relative order, not their exact values, is what matters.
	 */
	public static final int RANK_FLUSH = 10;

	public static final int RANK_FOUR_OF_A_KIND = 12;

	public static final int RANK_FULL_HOUSE = 11;

	public static final int RANK_HIGH_CARD = 5;

	public static final int RANK_PAIR = 6;

	public static final int RANK_ROYAL_FLUSH = 14;

	public static final int RANK_STRAIGHT = 9;

	public static final int RANK_STRAIGHT_FLUSH = 13;

	public static final int RANK_THREE_OF_A_KIND = 8;

	public static final int RANK_TWO_PAIR = 7;

	/**
	 * Value of the group found by isNofAKind, in raw form with 1 for an ace.
	 */
	protected int NOfAKindValue;

	/**
	 * Second to fifth highest values of the flush suit, filled only when isFlush(suit) finds five
	 * or more cards of that suit.
	 */
	protected int flush2;

	protected int flush3;

	protected int flush4;

	protected int flush5;

	/**
	 * Pair part and trips part of a full house; isFullHouse may also write them when it returns
	 * false.
	 */
	protected int fullHouse2;

	protected int fullHouse3;

	/**
	 * Highest values left after excluding the made cards, in descending ace-high order, or -1 when
	 * too few distinct values remain.
	 */
	protected int kicker1;

	protected int kicker2;

	protected int kicker3;

	protected int kicker4;

	protected int kicker5;

	/**
	 * Value of the highest pair found by isPair.
	 */
	protected int pairValue;

	/**
	 * High card of the best straight or straight flush (1 only for a ten-to-ace run), or the top
	 * card of a flush.
	 */
	protected int straightOrFlushHighCard;

	/**
	 * Higher and lower pair values chosen by isTwoPair.
	 */
	protected int twoPairHigh;

	protected int twoPairLow;

	/**
	 * Cards in deal order; the hand may hold more than five, and every test looks at all of them.
	 */
	private Vector<PlayingCard> mHand = new Vector<PlayingCard>();

	public PokerHand() {
		super();
	}

	/**
	 * Replaces an already dealt card; Vector.set throws ArrayIndexOutOfBoundsException when index
	 * is not below the number of dealt cards.
	 */
	public void setCardAt(int index, PlayingCard card) {
		mHand.set(index, card);
	}

	public String getRankString() {
		// Calls getHandRanking first so the fields read below are filled for this hand.
		switch (getHandRanking()) {
		default:
			return "Error ";
		case RANK_ROYAL_FLUSH:
			return "Royal Flush";
		case RANK_STRAIGHT_FLUSH:
			// Lists the run downward from the high card using ace-high values. A king-high
			// straight flush gives 13, 12, 11, 10, 9. A five-high one gives 5, 4, 3, 2, 1, with
			// the last entry being the ace's raw value.
			return "Straight Flush: "
					+ PlayingCard.getValueChar(straightOrFlushHighCard) + " "
					+ PlayingCard.getValueChar(PokerHand
							.getRealValue(straightOrFlushHighCard) - 1)
					+ " "
					+ PlayingCard.getValueChar(PokerHand
							.getRealValue(straightOrFlushHighCard) - 2) + " "
					+ PlayingCard.getValueChar(PokerHand
							.getRealValue(straightOrFlushHighCard) - 3) + " "
					+ PlayingCard.getValueChar(PokerHand
							.getRealValue(straightOrFlushHighCard) - 4);
		case RANK_FOUR_OF_A_KIND:
			return "Four of a Kind: "
					+ PlayingCard.getValueString(NOfAKindValue) + "s";
		case RANK_FULL_HOUSE:
			return "Full House: " + PlayingCard.getValueString(fullHouse3)
					+ " / " + PlayingCard.getValueString(fullHouse2);
		case RANK_FLUSH:
			return "Flush: " + PlayingCard.getValueChar(straightOrFlushHighCard)
					+ " " + PlayingCard.getValueChar(flush2) + " "
					+ PlayingCard.getValueChar(flush3) + " "
					+ PlayingCard.getValueChar(flush4) + " "
					+ PlayingCard.getValueChar(flush5);
		case RANK_STRAIGHT:
			return PlayingCard.getValueString(straightOrFlushHighCard)
					+ "-High Straight";
		case RANK_THREE_OF_A_KIND:
			return "Three of a Kind: "
					+ PlayingCard.getValueString(NOfAKindValue);
		case RANK_TWO_PAIR:
			return "Two Pair: " + PlayingCard.getValueString(twoPairHigh)
					+ " / " + PlayingCard.getValueString(twoPairLow);
		case RANK_PAIR:
			return "Pair: " + PlayingCard.getValueString(pairValue);
		case RANK_HIGH_CARD:
			return PlayingCard.getValueString(kicker1) + " High";
		}
	}

	/**
	 * The order of the checks matters: a full house also contains three of a kind and a pair, and
	 * a straight flush is also a flush, so testing strongest first makes the first match the
	 * category. isHighCard always returns true, so every hand gets a category.
	 */
	public int getHandRanking() {
		if (isRoyalFlush())
			return RANK_ROYAL_FLUSH;
		if (isStraightFlush())
			return RANK_STRAIGHT_FLUSH;
		if (isFourOfAKind())
			return RANK_FOUR_OF_A_KIND;
		if (isFullHouse())
			return RANK_FULL_HOUSE;
		if (isFlush())
			return RANK_FLUSH;
		if (isStraight())
			return RANK_STRAIGHT;
		if (isThreeOfAKind())
			return RANK_THREE_OF_A_KIND;
		if (isTwoPair())
			return RANK_TWO_PAIR;
		if (isPair())
			return RANK_PAIR;
		if (isHighCard())
			return RANK_HIGH_CARD;
		return -1;
	}

	public void dealCard(PlayingCard card) {
		mHand.add(card);
	}

	public boolean isFlush() {
		// Suits are tried in the order 0, 2, 3, 1, and the first suit with five or more cards
		// fills the flush fields.
		return isFlush(0)
				|| isFlush(2)
				|| isFlush(3)
				|| isFlush(1);
	}

	public boolean isFlush(int suit) {
		// Five or more cards of the suit make a flush; when there are more, only the five highest
		// are recorded below.
		boolean hasFlush = (countSuit(suit) > 4);
		if (hasFlush) {
			// Each call excludes the values already taken, giving descending ace-high order; e.g.
			// one suit holding A, Q, 9, 7, 4, 2 gives 1, 12, 9, 7, 4.
			straightOrFlushHighCard = getHighestCardOfSuit(suit, new int[] {});
			flush2 = getHighestCardOfSuit(suit,
					new int[] { straightOrFlushHighCard });
			flush3 = getHighestCardOfSuit(suit, new int[] {
					straightOrFlushHighCard, flush2 });
			flush4 = getHighestCardOfSuit(suit, new int[] {
					straightOrFlushHighCard, flush2, flush3 });
			flush5 = getHighestCardOfSuit(suit, new int[] {
					straightOrFlushHighCard, flush2, flush3, flush4 });
		}
		return hasFlush;
	}

	/**
	 * Highest value of the given suit in the hand, aces counted high,
	 * skipping the excluded values; -1 if none.
	 */
	private int getHighestCardOfSuit(int suit, int[] excluded) {
		// Checked before the king so an ace counts high.
		if (hasCard(1, suit) && !arrayContainsInt(excluded, 1))
			return 1;
		for (int i = 13; i > 1; i--) {
			if (hasCard(i, suit) && !arrayContainsInt(excluded, i))
				return i;
		}
		return -1;
	}

	public boolean isStraight() {
		// Starting values are scanned from 10 down so the highest run wins. A start of 10 covers
		// 10, J, Q, K and the ace (14 is read as 1), and a start of 1 covers the ace-low run A to
		// 5, whose high card is 5.
		for (int i = 10; i > 0; i--) {
			if (isStraightStartingFrom(i)) {
				// The ten-to-ace run records the ace as 1; every other start i records i + 4, e.g.
				// a start of 6 gives 10.
				if (i == 10) {
					straightOrFlushHighCard = 1;
				} else {
					straightOrFlushHighCard = i + 4;
				}
				return true;
			}
		}
		return false;
	}

	public boolean isStraightFlush() {
		// The first suit in the order 0, 2, 3, 1 that holds a straight flush sets
		// straightOrFlushHighCard.
		return isStraightFlush(0)
				|| isStraightFlush(2)
				|| isStraightFlush(3)
				|| isStraightFlush(1);
	}

	public boolean isStraightFlush(int suit) {
		// Same descending scan and high-card rule as isStraight, restricted to cards of one suit.
		for (int i = 10; i > 0; i--) {
			if (isStraightFlushStartingFrom(i, suit)) {
				if (i == 10) {
					straightOrFlushHighCard = 1;
				} else {
					straightOrFlushHighCard = i + 4;
				}
				return true;
			}
		}
		return false;
	}

	public boolean isRoyalFlush() {
		// Relies on isStraightFlush having just set straightOrFlushHighCard; 1 there means the
		// ten-to-ace run.
		return isStraightFlush() && straightOrFlushHighCard == 1;
	}

	public boolean isStraightStartingFrom(int i) {
		for (int j = i; j < i + 5; j++) {
			// j reaches 14 only for the start of 10, where it stands for the ace.
			if (!hasCardWithValue(j == 14 ? 1 : j)) {
				return false;
			}
		}
		return true;
	}

	public boolean isStraightFlushStartingFrom(int i, int suit) {
		for (int j = i; j < i + 5; j++) {
			if (!hasCard(j == 14 ? 1 : j, suit)) {
				return false;
			}
		}
		return true;
	}

	public boolean hasCardWithValue(int i) {
		for (int x = 0; x < getHandSize(); x++) {
			// Matches the raw value, so an ace is looked up as 1.
			if (getCardAt(x).getValue() == i)
				return true;
		}
		return false;
	}

	public boolean hasCard(int value, int suit) {
		for (int x = 0; x < getHandSize(); x++) {
			PlayingCard card = getCardAt(x);
			if (card.getValue() == value && card.getSuit() == suit)
				return true;
		}
		return false;
	}

	/**
	 * Scans aces first, then kings down to twos, so the first group of three or more becomes the
	 * trips part and later groups fill the pair part. Trips also count toward pairCount, so a
	 * second, lower set of trips can serve as the pair. Example: K K K 7 7 2 2 sets fullHouse3 to
	 * 13, then at 7 sets fullHouse2 to 7 and returns true. Example: 9 9 5 5 5 sets fullHouse2 to 9
	 * first, then the trips of 5 find pairCount 1 and set fullHouse3 to 5.
	 */
	public boolean isFullHouse() {
		int pairCount = 0;
		int nOfNCount = 0;
		int aceCount = countValue(1);
		// Aces are handled before the loop because value 1 would otherwise be reached last instead
		// of first.
		if (aceCount > 2) {
			fullHouse3 = 1;
			nOfNCount++;
			pairCount++;
		} else if (aceCount > 1) {
			fullHouse2 = 1;
			pairCount++;
		}
		for (int i = 13; i > 1; i--) {
			int threes = countValue(i);
			if (threes > 2) {
				// Higher trips were already recorded, so this lower set becomes the pair part.
				if (nOfNCount > 0) {
					// found three of a kind!
					fullHouse2 = i;
					return true;
				}
				// A higher pair already sits in fullHouse2, so these trips complete the house.
				if (pairCount > 0) { // found pair
					fullHouse3 = i;
					return true;
				}
				fullHouse3 = i;
				nOfNCount++;
				pairCount++;
			} else if (threes > 1) {
				// Only the first, highest, pair is kept; trips alone do not fill the pair part.
				if (pairCount == nOfNCount)
					fullHouse2 = i;
				pairCount++;
				if (nOfNCount > 0) { // found three of a kind!
					return true;
				}
			}
		}
		return false;
	}

	public boolean isTwoPair() {
		int pairCount = 0;
		// Counts of two or more qualify, so trips count as a pair here too; three of a kind and
		// full house are tested earlier by getHandRanking.
		if (countValue(1) > 1) {
			twoPairHigh = 1;
			pairCount++;
		}
		for (int i = 13; i > 1; i--) {
			int pairs = countValue(i);
			if (pairs > 1) {
				if (pairCount == 0)
					twoPairHigh = i;
				else if (pairCount == 1) {
					twoPairLow = i;
					// The kicker excludes only the two pair values, so a third, lower pair can
					// supply it: 9 9 5 5 3 3 2 gives 9, 5 and kicker 3.
					kicker1 = getHighestCardThatIsNot(new int[] { twoPairHigh,
							twoPairLow });
					return true;
				}
				pairCount++;
			}
		}
		return false;
	}

	public boolean isPair() {
		boolean foundPair = false;
		// Aces are tested first so a pair of aces is chosen over any other pair.
		if (countValue(1) > 1) {
			foundPair = true;
			pairValue = 1;
		} else {
			for (int i = 13; i > 1; i--) {
				if (countValue(i) > 1) {
					foundPair = true;
					pairValue = i;
					break;
				}
			}
		}
		if (foundPair) {
			// Each kicker excludes the pair value and the kickers already chosen, so they come out
			// as distinct values in descending ace-high order.
			kicker1 = getHighestCardThatIsNot(new int[] { pairValue });
			kicker2 = getHighestCardThatIsNot(new int[] { pairValue, kicker1 });
			kicker3 = getHighestCardThatIsNot(new int[] { pairValue, kicker1,
					kicker2 });

			return true;
		}
		return false;
	}

	boolean isHighCard() {
		// Always succeeds. The five highest distinct values become kicker1 to kicker5, with -1 for
		// any slot the hand cannot fill; e.g. three unpaired cards leave kicker4 and kicker5 at
		// -1.
		kicker1 = getHighestCardThatIsNot(new int[] {});
		kicker2 = getHighestCardThatIsNot(new int[] { kicker1 });
		kicker3 = getHighestCardThatIsNot(new int[] { kicker1, kicker2 });
		kicker4 = getHighestCardThatIsNot(new int[] { kicker1, kicker2,
				kicker3 });
		kicker5 = getHighestCardThatIsNot(new int[] { kicker1, kicker2,
				kicker3, kicker4 });

		return true;
	}

	public boolean isNofAKind(int n) {
		// Returns the highest value held at least n times, aces first; larger counts also match,
		// so four of a kind satisfies n of 3.
		if (countValue(1) >= n) {
			NOfAKindValue = 1;
			return true;
		}
		for (int i = 13; i > 1; i--) {
			if (countValue(i) >= n) {
				NOfAKindValue = i;
				return true;
			}
		}
		return false;
	}

	public boolean isFourOfAKind() {
		if (isNofAKind(4)) {
			// The best value other than the four-of-a-kind value.
			kicker1 = getHighestCardThatIsNot(new int[] { NOfAKindValue });
			return true;
		}
		return false;
	}

	public boolean isThreeOfAKind() {
		if (isNofAKind(3)) {
			kicker1 = getHighestCardThatIsNot(new int[] { NOfAKindValue });
			kicker2 = getHighestCardThatIsNot(new int[] { NOfAKindValue,
					kicker1 });
			return true;
		}
		return false;
	}

	private boolean arrayContainsInt(int[] ints, int i) {
		for (int j = 0; j < ints.length; j++) {
			if (i == ints[j])
				return true;
		}
		return false;
	}

	/**
	 * Highest value in the hand, aces counted high, that is not in the given
	 * array; -1 if none.
	 */
	private int getHighestCardThatIsNot(int a[]) {
		// The ace is tested before the king so it is returned as the highest.
		if (!arrayContainsInt(a, 1) && hasCardWithValue(1))
			return 1;
		for (int i = 13; i > 1; i--) {
			if (!arrayContainsInt(a, i) && hasCardWithValue(i))
				return i;
		}
		return -1;
	}

	public PlayingCard getCardAt(int index) {
		return mHand.elementAt(index);
	}

	private int getHandSize() {
		return mHand.size();
	}

	private int countSuit(int suit) {
		int suitCount = 0;
		for (int i = 0; i < getHandSize(); i++) {
			PlayingCard card = getCardAt(i);
			if (card.getSuit() == suit)
				suitCount++;
		}
		return suitCount;
	}

	private int countValue(int value) {
		int valueCount = 0;
		for (int i = 0; i < getHandSize(); i++) {
			PlayingCard card = getCardAt(i);
			int cardVal = card.getValue();
			if (cardVal == value)
				valueCount++;
		}
		return valueCount;
	}

	@Override
	public int compareTo(Object o) {
		// The cast throws ClassCastException when o is not a PokerHand.
		PokerHand otherHand = (PokerHand) o;

		// Both rankings are recomputed on every call, which also refreshes the descriptive fields
		// of both hands before they are read below.
		int myRank = getHandRanking();
		int otherRank = otherHand.getHandRanking();

		if (myRank > otherRank)
			return 1;
		if (otherRank > myRank)
			return -1;
		// Equal categories are broken by that category's own fields in order of importance; each
		// is compared through getRealValue so an ace counts as 14.
		switch (myRank) {
		case PokerHand.RANK_ROYAL_FLUSH:
			// Two royal flushes always tie.
			return 0;
		case PokerHand.RANK_STRAIGHT_FLUSH:
			if (getRealValue(this.straightOrFlushHighCard) > getRealValue(otherHand.straightOrFlushHighCard))
				return 1;
			if (getRealValue(otherHand.straightOrFlushHighCard) > getRealValue(this.straightOrFlushHighCard))
				return -1;
			return 0;
		case PokerHand.RANK_FOUR_OF_A_KIND:
			if (getRealValue(this.NOfAKindValue) > getRealValue(otherHand.NOfAKindValue))
				return 1;
			if (getRealValue(otherHand.NOfAKindValue) > getRealValue(this.NOfAKindValue))
				return -1;
			if (getRealValue(this.kicker1) > getRealValue(otherHand.kicker1))
				return 1;
			if (getRealValue(otherHand.kicker1) > getRealValue(this.kicker1))
				return -1;
			return 0;
		case PokerHand.RANK_FULL_HOUSE:
			if (getRealValue(this.fullHouse3) > getRealValue(otherHand.fullHouse3))
				return 1;
			if (getRealValue(otherHand.fullHouse3) > getRealValue(this.fullHouse3))
				return -1;
			if (getRealValue(this.fullHouse2) > getRealValue(otherHand.fullHouse2))
				return 1;
			if (getRealValue(otherHand.fullHouse2) > getRealValue(this.fullHouse2))
				return -1;
			return 0;
		case PokerHand.RANK_FLUSH:
			// Flush cards are compared from the highest down, and the first difference decides.
			if (getRealValue(this.straightOrFlushHighCard) > getRealValue(otherHand.straightOrFlushHighCard))
				return 1;
			if (getRealValue(otherHand.straightOrFlushHighCard) > getRealValue(this.straightOrFlushHighCard))
				return -1;
			// if got this far
			if (getRealValue(this.flush2) > getRealValue(otherHand.flush2))
				return 1;
			if (getRealValue(otherHand.flush2) > getRealValue(this.flush2))
				return -1;
			// if got this far
			if (getRealValue(this.flush3) > getRealValue(otherHand.flush3))
				return 1;
			if (getRealValue(otherHand.flush3) > getRealValue(this.flush3))
				return -1;
			// if got this far
			if (getRealValue(this.flush4) > getRealValue(otherHand.flush4))
				return 1;
			if (getRealValue(otherHand.flush4) > getRealValue(this.flush4))
				return -1;
			// if got this far
			if (getRealValue(this.flush5) > getRealValue(otherHand.flush5))
				return 1;
			if (getRealValue(otherHand.flush5) > getRealValue(this.flush5))
				return -1;
			// if got this far
			return 0;
		case PokerHand.RANK_STRAIGHT:
			// A ten-to-ace straight stores 1, which maps to 14 and beats a king-high run; the
			// ace-low run stores 5 and loses to every other straight.
			if (getRealValue(this.straightOrFlushHighCard) > getRealValue(otherHand.straightOrFlushHighCard))
				return 1;
			if (getRealValue(otherHand.straightOrFlushHighCard) > getRealValue(this.straightOrFlushHighCard))
				return -1;
			return 0;
		case PokerHand.RANK_THREE_OF_A_KIND:
			if (getRealValue(this.NOfAKindValue) > getRealValue(otherHand.NOfAKindValue))
				return 1;
			if (getRealValue(otherHand.NOfAKindValue) > getRealValue(this.NOfAKindValue))
				return -1;
			if (getRealValue(this.kicker1) > getRealValue(otherHand.kicker1))
				return 1;
			if (getRealValue(otherHand.kicker1) > getRealValue(this.kicker1))
				return -1;
			if (getRealValue(this.kicker2) > getRealValue(otherHand.kicker2))
				return 1;
			if (getRealValue(otherHand.kicker2) > getRealValue(this.kicker2))
				return -1;
			return 0;
		case PokerHand.RANK_TWO_PAIR:
			if (getRealValue(this.twoPairHigh) > getRealValue(otherHand.twoPairHigh))
				return 1;
			if (getRealValue(otherHand.twoPairHigh) > getRealValue(this.twoPairHigh))
				return -1;
			if (getRealValue(this.twoPairLow) > getRealValue(otherHand.twoPairLow))
				return 1;
			if (getRealValue(otherHand.twoPairLow) > getRealValue(this.twoPairLow))
				return -1;
			if (getRealValue(this.kicker1) > getRealValue(otherHand.kicker1))
				return 1;
			if (getRealValue(otherHand.kicker1) > getRealValue(this.kicker1))
				return -1;
			return 0;
		case PokerHand.RANK_PAIR:
			if (getRealValue(this.pairValue) > getRealValue((otherHand.pairValue)))
				return 1;
			if (getRealValue((otherHand.pairValue)) > getRealValue(this.pairValue))
				return -1;
			if (getRealValue(this.kicker1) > getRealValue(otherHand.kicker1))
				return 1;
			if (getRealValue(otherHand.kicker1) > getRealValue(this.kicker1))
				return -1;
			if (getRealValue(this.kicker2) > getRealValue(otherHand.kicker2))
				return 1;
			if (getRealValue(otherHand.kicker2) > getRealValue(this.kicker2))
				return -1;
			if (getRealValue(this.kicker3) > getRealValue(otherHand.kicker3))
				return 1;
			if (getRealValue(otherHand.kicker3) > getRealValue(this.kicker3))
				return -1;
			return 0;
		case PokerHand.RANK_HIGH_CARD:
			// Kickers of -1 from short hands rank below any real card, because getRealValue leaves
			// -1 unchanged.
			if (getRealValue(this.kicker1) > getRealValue(otherHand.kicker1))
				return 1;
			if (getRealValue(otherHand.kicker1) > getRealValue(this.kicker1))
				return -1;
			if (getRealValue(this.kicker2) > getRealValue(otherHand.kicker2))
				return 1;
			if (getRealValue(otherHand.kicker2) > getRealValue(this.kicker2))
				return -1;
			if (getRealValue(this.kicker3) > getRealValue(otherHand.kicker3))
				return 1;
			if (getRealValue(otherHand.kicker3) > getRealValue(this.kicker3))
				return -1;
			if (getRealValue(this.kicker4) > getRealValue(otherHand.kicker4))
				return 1;
			if (getRealValue(otherHand.kicker4) > getRealValue(this.kicker4))
				return -1;
			if (getRealValue(this.kicker5) > getRealValue(otherHand.kicker5))
				return 1;
			if (getRealValue(otherHand.kicker5) > getRealValue(this.kicker5))
				return -1;
			return 0;
		}
		return 0;
	}

	/**
	 * Maps an ace (1) to 14 so it ranks above a king; other values unchanged.
	 */
	public static int getRealValue(int a) {
		if (a == 1) {
			return 14;
		}
		return a;
	}

}
