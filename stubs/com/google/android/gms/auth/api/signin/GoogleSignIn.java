// Stand-in for Google Sign-In (a sign-in service, not available here): no account is signed in
// until GoogleSignIn.setLastSignedInAccount is given one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
	private static GoogleSignInAccount gSignedInAccount;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/**
	 * Context is ignored, and the account is held only in memory.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return gSignedInAccount;
	}

	/**
	 * What the sign-in screen does when a player picks an account; null signs out.
	 */
	public static void setLastSignedInAccount(GoogleSignInAccount account) {
		gSignedInAccount = account;
	}
}
