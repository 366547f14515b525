// Stand-in for Google Sign-In (a sign-in service, not available here): no account is signed in
// until GoogleSignIn.setLastSignedInAccount is given one.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		/**
		 * Ignores the given options, unlike the real builder, which copies them.
		 */
		public Builder(GoogleSignInOptions options) {
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
