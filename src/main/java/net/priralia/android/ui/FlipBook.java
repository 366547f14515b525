package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CountDownTimer;

import java.util.Vector;

public class FlipBook extends Component {

	private Bitmap[] mImages;
	private int mImageIndex;
	private long mInterval;
	private int mLoops;
	private FlipBookTimer mTimer;

	public Vector<FlipBookListener> mListeners = new Vector<FlipBookListener>();
	
	private class FlipBookTimer extends CountDownTimer {
		
		private int mTicks = 0;
		
		public FlipBookTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// Listeners are told once, when the countdown ends. Running out of images does not
			// trigger it.
			notifyFlipBookListeners();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The first tick comes at once on start and leaves the first image showing. The index
			// only moves forward and stops at the last image.
			if (mTicks++ > 0 && mImageIndex < mImages.length -1) {
				mImageIndex++;
				invalidate();
			}
			
		}
	}

	public FlipBook(Bitmap[] bitmaps, long interval, int loops) {
		mImages = bitmaps;
		mInterval = interval;
		mLoops = loops;
		
		// The first bitmap sets the size, so the array must hold at least one bitmap.
		setSize(bitmaps[0].getWidth(), bitmaps[0].getHeight());
	}
	
	public void addFlipBookListener(FlipBookListener l) {
		// The same listener is never added twice.
		if (!mListeners.contains(l)) {
			mListeners.add(l);
		}
	}

	/**
	 * The timer runs for the whole sequence and ticks once per interval. For example, 4 images at
	 * 100 ms give a 400 ms timer with about one tick every 100 ms.
	 */
	public void start() {
		// A second start cancels the earlier timer and begins again at the first image.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mImageIndex = 0;
		mTimer = new FlipBookTimer(mImages.length * mInterval, mInterval);
		mTimer.start();
	}
	
	public void notifyFlipBookListeners() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).flipBookCompleted();
		}
	}
	
	private void stopTimer() {
		Thread stopTimerRunner = new Thread() {
			
			@Override
			public void run() {
				mTimer.cancel();
			}
		};
	}

	@Override
	public void onDraw(Canvas g) {
		if (mImages[mImageIndex] == null) {
			System.out.println("image count" + mImages.length);
		} else {
			g.drawBitmap(mImages[mImageIndex], 0, 0, null);
		}
	}
}
