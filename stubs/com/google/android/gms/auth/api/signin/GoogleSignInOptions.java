package com.google.android.gms.auth.api.signin;

/** Stand-in for the Google sign-in options: they carry nothing. */
public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions()
    {
    }

    public static class Builder
    {
        /**
         * The given options are ignored, unlike the library's builder, which copies them.
         */
        public Builder(GoogleSignInOptions options)
        {
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions();
        }
    }
}
