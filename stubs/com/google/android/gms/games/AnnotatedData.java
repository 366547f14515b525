// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

public class AnnotatedData<T> {
	private final T mData;

	public AnnotatedData(T data) {
		mData = data;
	}

	public T get() {
		return mData;
	}
}
