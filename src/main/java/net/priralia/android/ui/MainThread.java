package net.priralia.android.ui;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop thread. While running is set, it locks the surface canvas and calls update and then
 * draw on the PanelSurfaceView while holding the holder's monitor. It then posts the frame and
 * sleeps for the rest of the frame budget. setRunning(true) has to come before start, because the
 * thread returns as soon as it finds running false.
 */
public class MainThread extends Thread {

	private double averageFPS;
	private SurfaceHolder surfaceHolder;
	private PanelSurfaceView gameView;
	private volatile boolean running;
	/**
	 * Public and static, it holds the canvas of the frame being drawn and is reset to null at the
	 * start of each frame.
	 */
	public static Canvas canvas;

	private float targetFPS = 60.61f;

	public MainThread(SurfaceHolder surfaceHolder, PanelSurfaceView gameView) {
		super();
		this.setPriority(MAX_PRIORITY);
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}

	@Override
	public void run() {
		long startTime;
		long timeMillis;
		long waitTime;
		long totalTime;
		int frameCount;
		// Frame budget in whole milliseconds: 1000 / 60.61 truncates to 16.
		long targetTime = (long) (1000 / targetFPS);

		while (true) {
			totalTime = 0;
			frameCount = 0;

			while (running) {
				startTime = System.nanoTime();
				canvas = null;

				// try locking the canvas for pixel editing
				try {
					canvas = this.surfaceHolder.lockCanvas();
					synchronized (surfaceHolder) {
						this.gameView.update();
						this.gameView.draw(canvas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						try {
							surfaceHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				timeMillis = (System.nanoTime() - startTime) / 1000000;
				waitTime = targetTime - timeMillis;

				try {
					// When a frame took longer than the budget, waitTime is negative and sleep
					// throws. The empty catch then skips the wait.
					sleep(waitTime);
				} catch (Exception e) {
				}

				totalTime += System.nanoTime() - startTime;
				frameCount++;
				// The average is printed once every 61 frames, using integer arithmetic
				// throughout. For example, 16.5 ms per frame truncates to 16, and 1000 / 16 gives
				// 62.
				if (frameCount > targetFPS) {
					averageFPS = 1000 / ((totalTime / frameCount) / 1000000);

					System.out.println("avergage FPS: " + averageFPS);
					frameCount = 0;
					totalTime = 0;
				}
			}
			// the thread ends once running is cleared
			return;
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
