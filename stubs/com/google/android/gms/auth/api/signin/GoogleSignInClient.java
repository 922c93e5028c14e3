package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Google sign-in client. */
public class GoogleSignInClient
{
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN_STAND_IN";

    GoogleSignInClient()
    {
    }

    /** Succeeds with the signed-in account, and fails while nobody is signed in. */
    public Task<GoogleSignInAccount> silentSignIn()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if(account == null)
            return Task.forException(new IllegalStateException("Sign-in required"));
        return Task.forResult(account);
    }

    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN);
    }
}
