package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in Google account: the game reads nothing from it. */
public class GoogleSignInAccount
{
}
