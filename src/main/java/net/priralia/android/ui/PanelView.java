package net.priralia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Android View that passes drawing, touch, key and pause/resume calls to an ApplicationPanel given
 * through setApplicationPanel. Only drawing checks for a missing panel. Touch, key and lifecycle
 * calls use it directly, so the panel must be set before the view receives them.
 */
public class PanelView extends View {

	private ApplicationPanel mPanel;
	
	public boolean isTVDevice() {
		return Build.MODEL.contains("AFT");
	}
	
	public PanelView(Context context) {
		super(context);
	}

	public void setApplicationPanel(ApplicationPanel applicationPanel) {
		mPanel = applicationPanel;
	}
	
	@Override
	public void onDraw(Canvas g) {		
		paintComponents(g);		
	}
	
	public void paintComponents(Canvas g) {
		if (mPanel != null) {
			mPanel.onDraw(g);
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mPanel.onTouchEvent(event);
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key never reaches the panel; backKeyPressed decides instead, and its false
		// default leaves the key unhandled by this view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return backKeyPressed();
		}
		
		boolean ret = mPanel.onKeyDown(keyCode, event);
		// Keys the panel does not consume fall through to the View's default key handling.
		if (!ret) {
			return super.onKeyDown(keyCode, event);
		} else {			
			return ret;
		}
	}
	
	public void finish() {		
	}
	public boolean backKeyPressed() {
		return false;		
	}
	
	public void onPause() {
		mPanel.onPause();
	}
	
	public void onResume() {
		mPanel.onResume();
	}
}
