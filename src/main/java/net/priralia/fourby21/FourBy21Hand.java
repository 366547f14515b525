/*
 * Holds the cards of one hand in insertion order and scores them by blackjack rules, with aces
 * dropping from 11 to 1 when needed.
 */
package net.priralia.fourby21;

import java.util.Vector;

import net.priralia.android.ui.PlayingCard;

public class FourBy21Hand {

	public FourBy21Hand() {
		mCards = new Vector<PlayingCard>();
	}

	
	public void addCard(PlayingCard card) {
		mCards.add(card);
	}
	
	public int size() {
		return mCards.size();
	}
	
	
	public PlayingCard getCard(int nIndex) {
		return mCards.get(nIndex);
	}
	
	/**
	 * Aces first count 11, then drop to 1 one at a time while the total exceeds 21. For example,
	 * ace, ace and 9 give 31, then 21 with one ace as 1, so mSoft becomes true. Every call
	 * rewrites mSoft.
	 */
	public int getGameValue() {
		int nSum = 0;
		int nAces = 0;
		
		for (int i = 0; i < mCards.size(); i++) {
			PlayingCard pc = mCards.get(i);
			final int nCard = getValueForCard(pc);
			nSum += nCard;
			if (nCard == 11) {
				nAces++;
			}
		}
		int nAcesCountedAsOne = 0;
		while (nSum > 21 && nAcesCountedAsOne < nAces) {
			nSum -= 10;
			nAcesCountedAsOne++;
		}
		
		mSoft = (nAces > nAcesCountedAsOne);
		return nSum;
	}
	
	private boolean isSoft() {
		
		return mSoft;
	}
	
	/**
	 * Value 1 scores 11, values up to 10 score their own value, and anything higher scores 10.
	 */
	private static 	int	getValueForCard(PlayingCard pc) {
		if (pc.getValue() == 1) {
			return 11;
		}
		else {
			if (pc.getValue() < 11) {
				return pc.getValue();
			}
			else {
				return 10;
			}
		}
		
	}
	
	public boolean isBusted() {
		return getGameValue() > 21;
	}
	
	public boolean is21() {
		return getGameValue() == 21;
	}
	
	public boolean isFiveCards() {
		// This is true for five or more cards.
		return mCards.size() > 4;
	}
	
	private	Boolean						mSoft = false;
	private	Vector<PlayingCard>		mCards;
}
