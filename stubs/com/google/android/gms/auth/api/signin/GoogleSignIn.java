// Stand-in for Google Sign-In's GoogleSignIn (not served here): no account at start; the account
// from the last successful sign-in is kept for the life of the process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
