// Stand-in for Google Sign-In's Auth entry point (not served here): holds the object that turns
// the sign-in screen's returned Intent into a result.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
