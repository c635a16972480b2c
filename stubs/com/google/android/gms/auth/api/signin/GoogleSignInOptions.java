// Stand-in for Google Sign-In's GoogleSignInOptions (not served here): only the games sign-in
// option set, which the stand-in client treats like any other.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
