// Stand-in for Google Sign-In (a sign-in service, not available here): no account is signed in
// until GoogleSignIn.setLastSignedInAccount is given one.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String mDisplayName;

	public GoogleSignInAccount(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
