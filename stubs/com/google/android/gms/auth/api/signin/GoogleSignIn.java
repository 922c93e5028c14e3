package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google sign-in. No sign-in service is reached: nobody is signed in until
 * setLastSignedInAccount (a test's call) signs an account in.
 */
public class GoogleSignIn
{
    private static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return account;
    }

    public static void setLastSignedInAccount(GoogleSignInAccount signedIn)
    {
        account = signedIn;
    }
}
