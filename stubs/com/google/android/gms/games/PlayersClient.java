// Stand-in for Google Play Games (a game server, not available here): what the game sends is
// kept in memory for each signed-in account, and can be read back.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
	private final GoogleSignInAccount mAccount;

	PlayersClient(GoogleSignInAccount account) {
		mAccount = account;
	}

	public Task<Player> getCurrentPlayer() {
		return Tasks.forResult(new Player(mAccount.getDisplayName()));
	}
}
