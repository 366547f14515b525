// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games.event;

public class Event {
	private final String mName;
	private final long mValue;

	public Event(String name, long value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public long getValue() {
		return mValue;
	}
}
