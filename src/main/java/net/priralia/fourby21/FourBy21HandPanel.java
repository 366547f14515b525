/*
 * Draws the first four cards of a hand as a fan on a 350 by 260 component, rendering each card
 * with a new CardPanel on every draw.
 */
package net.priralia.fourby21;

import android.graphics.Canvas;

import net.priralia.android.ui.CardPanel;
import net.priralia.android.ui.Component;

public class FourBy21HandPanel extends Component {
	
	private	FourBy21Hand	mHand;
	
	public void		setHand(FourBy21Hand hand) {
		mHand = hand;
	}

	public	FourBy21HandPanel() {
		setSize(350, 260);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until setHand has supplied a hand.
		if (mHand == null) {
			return;
		}
		
		// A single card is drawn upright at (47, 22). With two or more cards, card 0 instead tilts
		// -15 degrees at (0, 35).
		if (mHand.size() == 1) {
			CardPanel cp = new CardPanel(mHand.getCard(0));
			canvas.translate(47, 22);
			canvas.rotate(0);
			cp.onDraw(canvas);
			canvas.rotate(0);
			canvas.translate(-47, -22);
		}

		if (mHand != null && mHand.size() > 1) {
			CardPanel cp1 = new CardPanel(mHand.getCard(0));
			// Each card's translate and rotate are undone in reverse order, so every card is
			// placed from the same unchanged origin.
			canvas.translate(0, 35);
			canvas.rotate(-15);
			cp1.onDraw(canvas);
			canvas.rotate(15);
			canvas.translate(0, -35);
		}
		if (mHand.size() > 1) {
			CardPanel cp = new CardPanel(mHand.getCard(1));
			canvas.translate(60, 0);
			canvas.rotate(0);
			cp.onDraw(canvas);
			canvas.rotate(0);
			canvas.translate(-60, 0);
		}

		if (mHand.size() > 2) {
			CardPanel cp = new CardPanel(mHand.getCard(2));
			// Cards 2 and 3 lean progressively further right, at 17.2 and 34.7 degrees.
			canvas.translate(130, -15);
			canvas.rotate(17.2f);
			cp.onDraw(canvas);
			canvas.rotate(-17.2f);
			canvas.translate(-130, 15);
		}

		if (mHand.size() > 3) {
			CardPanel cp = new CardPanel(mHand.getCard(3));
			canvas.translate(205, -10);
			canvas.rotate(34.7f);
			cp.onDraw(canvas);
			canvas.rotate(-34.7f);
			canvas.translate(-205, 10);
		}

		
	}

}
