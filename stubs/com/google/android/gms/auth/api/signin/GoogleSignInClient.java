// Stand-in for Google Sign-In (a sign-in service, not available here): no account is signed in
// until GoogleSignIn.setLastSignedInAccount is given one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * silentSignIn succeeds whenever an account is set, unlike Google Sign-In, which may fail on
 * network errors.
 */
public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	GoogleSignInClient() {
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(account);
	}

	public Task<Void> signOut() {
		GoogleSignIn.setLastSignedInAccount(null);
		return Tasks.forResult(null);
	}
}
