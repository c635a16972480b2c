// Stand-in for Google Sign-In's GoogleSignInApi (not served here): reads the Intent returned by
// the sign-in screen. An account name in the "authAccount" extra is a successful sign-in and
// becomes the last signed-in account; any other Intent is a failed result, and no Intent at all
// gives no result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    static final String EXTRA_ACCOUNT_NAME = "authAccount";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null)
            return null;
        String name = data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null)
            return new GoogleSignInResult(null);
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        GoogleSignIn.lastSignedInAccount = account;
        return new GoogleSignInResult(account);
    }
}
