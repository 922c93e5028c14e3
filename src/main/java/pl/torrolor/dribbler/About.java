/*
 * Shows an about screen that loads a banner ad into the layout's ad view and wires two buttons:
 * one opens a chooser to send an email with a preset subject, the other shows an info dialog with
 * the app's about text.
 */
package pl.torrolor.dribbler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            findViewById(R.id.buttonEmail).setOnClickListener(view -> {
                // ACTION_SENDTO with a mailto URI is handled by email apps; the chooser title
                // comes from a string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Dribbler app email");

                startActivity(Intent.createChooser(emailIntent, getString(R.string.wysylanie_email)));
            });

            findViewById(R.id.buttonAbout).setOnClickListener(view -> {
                // With setCancelable(false), back presses and outside taps don't close the dialog,
                // so only the OK button, whose null listener just dismisses it, ends it.
                new AlertDialog.Builder(About.this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getString(R.string.about_app))
                        .setMessage(getString(R.string.about_app_content))
                        .setNeutralButton("OK", null)
                        .setCancelable(false)
                        .create()
                        .show();
            });

    }

}
