/*
 * CountDownTimer with empty tick and finish handlers; a subclass overrides them to act as the
 * countdown advances or ends.
 */
package net.priralia.android.ui;

import android.os.CountDownTimer;

public class DelayTimer extends CountDownTimer {

	public DelayTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
