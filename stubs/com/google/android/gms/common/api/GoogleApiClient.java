package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for the Play services client: only its connection-failure callback. */
public interface GoogleApiClient
{
    interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
