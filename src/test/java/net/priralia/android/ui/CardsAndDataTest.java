/*
 * Plain JUnit checks for the card and data classes. Hands are dealt from compact "value/suit"
 * strings and checked for rank, name and ordering, and a deck is checked for completeness and fair
 * first cards. Duration is checked in both text forms, the two size-bounded tables for eviction,
 * and ObjectCloner for deep copying.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The UI library's plain-Java parts: poker hands, the deck, durations, the caches and the cloner.
 */
public class CardsAndDataTest {

	/** "13/0 1/2" is the king of suit 0 and the ace of suit 2. */
	static PokerHand hand(String cards) {
		PokerHand hand = new PokerHand();
		for (String card : cards.split(" ")) {
			String[] valueSuit = card.split("/");
			hand.dealCard(new PlayingCard(Integer.parseInt(valueSuit[0]), Integer.parseInt(valueSuit[1])));
		}
		return hand;
	}

	@Test
	public void everyRankIsFoundAndNamed() {
		// Seven-card rows keep the best five: three threes with pairs of queens and fives name the
		// queens, and a pair of aces beats the fives. The third row shows the ace counting low in
		// a straight flush.
		String[][] hands = {
			{ "1/1 13/1 12/1 11/1 10/1", "Royal Flush" },
			{ "9/0 13/0 12/0 11/0 10/0", "Straight Flush: K Q J 10 9" },
			{ "1/2 2/2 3/2 4/2 5/2", "Straight Flush: 5 4 3 2 A" },
			{ "13/0 13/1 13/2 13/3 2/0", "Four of a Kind: Kings" },
			{ "3/0 3/1 3/2 2/3 2/0", "Full House: Three / Two" },
			{ "1/3 1/2 13/3 13/2 13/1", "Full House: King / Ace" },
			{ "12/0 12/1 5/2 5/3 3/0 3/1 3/2", "Full House: Three / Queen" },
			{ "1/0 1/1 5/2 5/3 3/0 3/1 3/2", "Full House: Three / Ace" },
			{ "1/3 9/3 7/3 4/3 2/3", "Flush: A 9 7 4 2" },
			{ "1/0 13/1 12/2 11/3 10/0", "Ace-High Straight" },
			{ "1/0 2/1 3/2 4/3 5/0", "Five-High Straight" },
			{ "7/0 7/1 7/2 2/3 9/0", "Three of a Kind: Seven" },
			{ "1/0 1/1 4/2 4/3 9/0", "Two Pair: Ace / Four" },
			{ "12/0 12/1 4/2 5/3 9/0", "Pair: Queen" },
			{ "13/0 2/1 4/2 5/3 9/0", "King High" },
		};
		// Must stay in the same order as hands, with one rank per row; the hand text is the
		// failure message.
		int[] ranks = { PokerHand.RANK_ROYAL_FLUSH, PokerHand.RANK_STRAIGHT_FLUSH, PokerHand.RANK_STRAIGHT_FLUSH,
				PokerHand.RANK_FOUR_OF_A_KIND, PokerHand.RANK_FULL_HOUSE, PokerHand.RANK_FULL_HOUSE,
				PokerHand.RANK_FULL_HOUSE, PokerHand.RANK_FULL_HOUSE,
				PokerHand.RANK_FLUSH, PokerHand.RANK_STRAIGHT, PokerHand.RANK_STRAIGHT, PokerHand.RANK_THREE_OF_A_KIND,
				PokerHand.RANK_TWO_PAIR, PokerHand.RANK_PAIR, PokerHand.RANK_HIGH_CARD };
		for (int i = 0; i < hands.length; i++) {
			PokerHand hand = hand(hands[i][0]);
			assertEquals(hands[i][0], ranks[i], hand.getHandRanking());
			assertEquals(hands[i][1], hand.getRankString());
		}
	}

	@Test
	public void handsCompareByRankThenByValuesWithAcesHigh() {
		// A pair of twos beats ace-high, so rank is compared before card values.
		assertEquals(1, hand("2/0 2/1 4/2 5/3 9/0").compareTo(hand("1/0 13/1 4/2 5/3 9/0")));
		// Within the same rank, aces count above kings.
		assertEquals(-1, hand("13/0 13/1 4/2 5/3 9/0").compareTo(hand("1/0 1/1 4/2 5/3 9/1")));
		// Equal queen pairs are decided by the kickers, 10 against 9.
		assertEquals(1, hand("12/0 12/1 4/2 5/3 10/0").compareTo(hand("12/2 12/3 4/0 5/1 9/1")));
		assertEquals(1, hand("1/0 2/1 3/2 4/3 5/0").compareTo(hand("1/1 13/1 4/2 6/3 9/0")));
		// The ace counts low in a wheel, so the five-high straight loses to the six-high one.
		assertEquals(-1, hand("1/0 2/1 3/2 4/3 5/0").compareTo(hand("6/1 2/2 3/3 4/0 5/1")));
		// These flushes tie down to the last card, 3 against 2.
		assertEquals(1, hand("1/3 9/3 7/3 4/3 3/3").compareTo(hand("1/2 9/2 7/2 4/2 2/2")));
		// Suits do not break a tie.
		assertEquals(0, hand("13/0 2/1 4/2 5/3 9/0").compareTo(hand("13/1 2/2 4/3 5/0 9/1")));
		assertEquals(0, hand("1/1 13/1 12/1 11/1 10/1").compareTo(hand("1/0 13/0 12/0 11/0 10/0")));
	}

	@Test
	public void aDeckDealsFiftyTwoDistinctCardsThenNull() {
		CardDeck deck = new CardDeck();
		Set<String> dealt = new HashSet<String>();
		for (int i = 0; i < 52; i++) {
			assertFalse(deck.isEmpty());
			PlayingCard card = deck.getNextCard();
			assertTrue(card.getValue() >= 1 && card.getValue() <= 13 && card.getSuit() >= 0 && card.getSuit() <= 3);
			dealt.add(card.getValue() + "/" + card.getSuit());
		}
		assertEquals(52, dealt.size());
		assertTrue(deck.isEmpty());
		// An empty deck gives null instead of throwing, and shuffle refills it.
		assertNull(deck.getNextCard());
		deck.shuffle();
		assertFalse(deck.isEmpty());
	}

	@Test
	public void everyCardIsEquallyLikelyToComeFirst() {
		// With p = 1/52 over 100000 decks, the standard deviation is about sqrt(100000 × 1/52 ×
		// 51/52) ≈ 43.4, so seven of them is about 304, inside the 320 bound.
		int decks = 100000;
		int twoOfSuit0First = 0;
		for (int i = 0; i < decks; i++) {
			PlayingCard first = new CardDeck().getNextCard();
			if (first.getValue() == 2 && first.getSuit() == 0) {
				twoOfSuit0First++;
			}
		}
		// 1923 expected; seven standard deviations either way.
		assertTrue(String.valueOf(twoOfSuit0First), Math.abs(twoOfSuit0First - decks / 52) < 320);
	}

	@Test
	public void durationsReadAcrossTheUnitBoundaries() {
		assertEquals("0.0 sec", new Duration(50).toString());
		// Tenths are truncated: 450 ms shows 0.4, not 0.5.
		assertEquals("0.4 sec", new Duration(450).toString());
		assertEquals("1.5 sec", new Duration(1500).toString());
		assertEquals("1 min, 5 sec", new Duration(65000).toString());
		// 3725400 ms is 1 hr, 2 min and 5.4 sec; from a minute up, the fraction is dropped.
		assertEquals("1 hr, 2 min, 5 sec", new Duration(3725400).toString());
		// Once days appear, seconds are left out and the text keeps its trailing separator.
		assertEquals("2 days, 3 hr, 4 min, ", new Duration(((2 * 24 + 3) * 60 + 4) * 60000L).toString());

		assertEquals("1.5 sec", new Duration(1500).toMapString());
		// The map form pads seconds to two digits, and 51 days shows only the days.
		assertEquals("1m:05s", new Duration(65000).toMapString());
		assertEquals("1h:2m:05s", new Duration(3725400).toMapString());
		assertEquals("1d:1h:0m", new Duration(25 * 3600000L).toMapString());
		assertEquals("51 days", new Duration(51 * 24 * 3600000L).toMapString());
	}

	@Test
	public void theLeastRecentlyUsedEntryIsEvictedPastTheCapacity() {
		LRUHashtable cache = new LRUHashtable(2);
		cache.put("a", 1);
		cache.put("b", 2);
		assertEquals(1, cache.get("a"));
		// Reading "a" made it recent, so adding "c" past capacity 2 evicts "b".
		cache.put("c", 3);
		assertNull(cache.get("b"));
		assertEquals(1, cache.get("a"));
		assertEquals(2, cache.currentSize());
		cache.remove("a");
		// Removing "a" frees a slot, so "d" fits without evicting "c".
		cache.put("d", 4);
		assertEquals(3, cache.get("c"));
		assertEquals(4, cache.get("d"));
	}

	@Test
	public void aValueLargerThanTheCapacityIsNotCachedUnlessAllowed() {
		// Sizes are string lengths, measured against capacity 10.
		CapacityLimitedHashtable bySize = new CapacityLimitedHashtable(10) {
			@Override
			public long getObjectSize(Object value) {
				return ((String) value).length();
			}
		};
		bySize.put("small", "abcd");
		// A size of 11 exceeds the capacity, so put returns null and stores nothing.
		assertNull(bySize.put("big", "abcdefghijk"));
		assertNull(bySize.get("big"));
		// 4 + 7 = 11 is over 10, so "small" is evicted and the size becomes 7.
		bySize.put("fits", "abcdefg");
		assertNull(bySize.get("small"));
		assertEquals(7, bySize.currentSize());

		CapacityLimitedHashtable allowed = new CapacityLimitedHashtable(10) {
			@Override
			public long getObjectSize(Object value) {
				return ((String) value).length();
			}

			@Override
			protected boolean singleElementExceedsAllowed() {
				return true;
			}
		};
		allowed.put("small", "abcd");
		// With the override, the oversized value is kept and pushes out everything else.
		allowed.put("big", "abcdefghijk");
		assertEquals("abcdefghijk", allowed.get("big"));
		assertNull(allowed.get("small"));
	}

	@Test
	public void deepCopyCopiesTheWholeGraph() throws Exception {
		ArrayList<int[]> original = new ArrayList<int[]>();
		original.add(new int[] { 1, 2 });
		@SuppressWarnings("unchecked")
		ArrayList<int[]> copy = (ArrayList<int[]>) ObjectCloner.deepCopy(original);
		// The inner array is a new, equal array, not a shared reference.
		assertNotSame(original.get(0), copy.get(0));
		assertArrayEquals(original.get(0), copy.get(0));
		try {
			// A plain Object is not Serializable, so the copy fails with NotSerializableException.
			ObjectCloner.deepCopy(new Object());
			throw new AssertionError("an object that is not Serializable was copied");
		} catch (NotSerializableException expected) {
		}
	}
}
