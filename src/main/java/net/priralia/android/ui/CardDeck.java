package net.priralia.android.ui;

import java.util.Random;

/**
 * Essentially a deck of cards. Keeps track of which card to next return.
 *
 */
public class CardDeck {
    /**
     * Index i holds value i%13+1 and suit i/13; for example, i=27 gives value 2 of suit 2.
     */
    PlayingCard[] mCards = new PlayingCard[52];
    private int nextCard = 0;

    public CardDeck() {
        for(int i = 0; i < 52; i++) {
            int value = (i % 13) + 1;
            int suit = i / 13;
            mCards[i] = new PlayingCard(value, suit);
        }
        shuffle();
    }

    public boolean isEmpty() {
        // True once all 52 cards have been dealt; only shuffle() resets it.
        return nextCard > (mCards.length - 1);
    }

    public void shuffle() {
        Random randomizer  = new Random();
        for(int i = 0; i < mCards.length; i++) {
            // Each slot swaps with itself or a later one, so every ordering is equally likely.
            int shuffleIndex = i + randomizer.nextInt(mCards.length - i);
            PlayingCard temp = mCards[i];
            mCards[i] = mCards[shuffleIndex];
            mCards[shuffleIndex] = temp;
        }
        // Shuffling always restarts dealing from the first card.
        nextCard = 0;
    }

    /**
     * @return The next card, or null once the deck is exhausted.
     */
    public PlayingCard getNextCard() {
        if(nextCard > (mCards.length - 1)) {
            return null;
        }
        PlayingCard retVal = mCards[nextCard];
        nextCard++;
        return retVal;
    }
}
