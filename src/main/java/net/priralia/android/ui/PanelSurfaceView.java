package net.priralia.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView whose frames a MainThread draws while the surface exists: each frame is update()
 * and then draw(Canvas), which paints the ApplicationPanel.
 */
public class PanelSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private ApplicationPanel mPanel;
	private MainThread mThread;

	public PanelSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setApplicationPanel(ApplicationPanel applicationPanel) {
		mPanel = applicationPanel;
	}

	/**
	 * Called once a frame before drawing; the base class does nothing.
	 */
	public void update() {
	}

	@Override
	public void draw(Canvas canvas) {
		// Until a panel is set, frames draw nothing.
		if (mPanel != null) {
			mPanel.onDraw(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread is made for each new surface, since a finished Thread can't be started
		// again.
		mThread = new MainThread(holder, this);
		mThread.setRunning(true);
		mThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mThread.setRunning(false);
		// The join is retried until the thread has ended, so no frame is drawn after the surface
		// is gone; an interrupt only causes a retry.
		boolean joined = false;
		while (!joined) {
			try {
				mThread.join();
				joined = true;
			} catch (InterruptedException e) {
			}
		}
	}
}
