// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.List;

public class EventBuffer {
	private final List<Event> mEvents = new ArrayList<>();

	public int getCount() {
		return mEvents.size();
	}

	public Event get(int index) {
		return mEvents.get(index);
	}

	public void release() {
		mEvents.clear();
	}
}
