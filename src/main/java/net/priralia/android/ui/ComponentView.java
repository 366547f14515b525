/*
 * Android View hosting one root Component: each draw of the View hands the canvas to that
 * component when it is visible, and each touch event goes to it unchanged.
 */
package net.priralia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The outermost container for all (nested) components on the Android platform.
 */
public class ComponentView extends View {
	
	private Component mComponent;

	public ComponentView(Context context) {
		super(context);
	}

	protected void setComponent(Component c) {
		mComponent = c;
	}

	public void paintComponents(Canvas graphics) {
		if (mComponent != null) {
			if (mComponent.isVisible()) {
				mComponent.onDraw(graphics);
			}
		}
	}

	@Override
	public void onDraw(Canvas graphics) {
		super.onDraw(graphics);
		paintComponents(graphics);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// setComponent must be called before the first touch, because a null root makes this line
		// throw.
		return mComponent.onTouchEvent(me);
	}
}
