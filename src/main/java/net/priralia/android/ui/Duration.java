/*
 * Formats a millisecond span as readable text. toMapString gives a compact form and falls back to
 * toString when the span is under one minute.
 */
package net.priralia.android.ui;

@SuppressWarnings("WeakerAccess")
public class Duration {

	private long mMillis;

	public Duration(long delta) {
		mMillis = delta;
	}

	public String toMapString() {
		long ms = mMillis;
		int tenths = (int) (ms / 100) % 10;
		int seconds = (int) (ms / 1000) % 60;
		int minutes = (int) ((ms / (60 * 1000)) % 60);
		int hours = (int) ((ms / (60 * 60 * 1000)) % 24);
		int days = (int) (ms / (24 * (60 * 60 * 1000)));
		// Above 50 days only the whole-day count is kept; 50 days or fewer still show hours and
		// minutes.
		if (days > 50) {
			return "" + days + " days";
		}
		if (days > 0) {
			return "" + days + "d:" + hours + "h:" + minutes + "m";
		}
		else
		if (hours > 0) {
			// Example: 3,725,000 ms is 1 hour, 2 minutes and 5 seconds, giving "1h:2m:05s".
			// Seconds are zero-padded; hours and minutes are not.
			return "" + hours + "h:" + minutes + "m:" + String.format("%02d", seconds) + "s";
		}
		else
		if (minutes > 0) {
			return "" + minutes + "m" + ":" + String.format("%02d", seconds) + "s";
		}
		return toString();
	}

	@Override
	public String toString() {
		long ms = mMillis;
		int tenths = (int) (ms / 100) % 10;
		int seconds = (int) (ms / 1000) % 60;
		int minutes = (int) ((ms / (60 * 1000)) % 60);
		int hours = (int) ((ms / (60 * 60 * 1000)) % 24);
		int days = (int) (ms / (24 * (60 * 60 * 1000)));
		StringBuffer sbuf = new StringBuffer();
		// Each branch drops the smaller units, so a span with days shows no seconds.
		if (days != 0) {
			sbuf.append(days + " days, ");
			sbuf.append(hours + " hr, ");
			sbuf.append(minutes + " min, ");
		}
		else
		if (hours != 0) {
			sbuf.append(hours + " hr, ");
			sbuf.append(minutes + " min, ");
			sbuf.append(seconds + " sec");
		}
		else
		if (hours != 0) {
			sbuf.append(hours + " hr, ");
			sbuf.append(minutes + " min, ");
			sbuf.append(seconds + " sec");
		}
		else
		if (minutes != 0) {
			sbuf.append(minutes + " min, ");
			sbuf.append(seconds + " sec");
		}
		else
		if (seconds != 0) {
			// 1,500 ms yields seconds 1 and tenths 5, printed as "1.5 sec". Tenths are truncated,
			// not rounded.
			sbuf.append(seconds + "." + tenths + " sec");
		}
		else {
			// Under one second only the tenths show, so 450 ms prints as "0.4 sec".
			sbuf.append("0." + tenths + " sec");
		}
		return sbuf.toString();
	}

}
