/*
 * Toasts the action of every broadcast it receives, then adds a second toast when the network-type
 * extra is mobile or Wi-Fi.
 */
package pl.torrolor.dribbler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class StanSieci extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Toast.makeText(context, intent.getAction(), Toast.LENGTH_LONG).show();

        // A missing extra falls back to TYPE_DUMMY, which matches neither check.
        int type = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_DUMMY);

        if (type == ConnectivityManager.TYPE_MOBILE)
            Toast.makeText(context, "mobilne", Toast.LENGTH_LONG).show();
        if (type == ConnectivityManager.TYPE_WIFI)
            Toast.makeText(context, "wifi", Toast.LENGTH_LONG).show();

    }
}
