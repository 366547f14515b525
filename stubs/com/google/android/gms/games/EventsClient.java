// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class EventsClient {
	EventsClient() {
	}

	/**
	 * The game records no events, so the buffer is empty.
	 */
	public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
		return Tasks.forResult(new AnnotatedData<>(new EventBuffer()));
	}
}
