/*
 * Serves as the main menu. onCreate loads the banner, shows a start-up info dialog unless a saved
 * "skip" flag says otherwise, and wires the buttons to the game, records, options, about and exit.
 * onStart reads the "play_games" preference and, when it is "yes", tries a silent Google Play
 * Games sign-in, falling back once to the interactive one. The records button opens a small
 * chooser between local records and the online leaderboards, which need a signed-in account. The
 * skip flag lives in a named preferences file, while "play_games" and the difficulty come from the
 * default shared preferences.
 */
package pl.torrolor.dribbler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;

public class MainActivity extends Activity
{
    /**
     * Named preferences file that holds only the start-up dialog's "skip" flag in this class,
     * separate from the default shared preferences.
     */
    private static final String PREFS_NAME = "Preferences";

    private SharedPreferences settings;
    private String playGames;
    private CheckBox checkBox;
    /** Set once the interactive sign-in has been started, so a cancelled one is not reopened. */
    private boolean signInShown;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView adView = findViewById(R.id.adView1);     //Banner ADS'owy
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // The checkbox layout is inflated without a parent so it can be the dialog's custom view.
        // Its state is read only when Ok is pressed.
        View checkView = getLayoutInflater().inflate(R.layout.checkbox_layout, null);
        checkBox = checkView.findViewById(R.id.skip);

        // The dialog is not cancellable, so it closes only through Ok, the one place that reads
        // the checkbox.
        AlertDialog startInfo = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(checkView)
                .setTitle("Info")
                .setMessage(R.string.info_poczatkowe)
                .setCancelable(false)
                .setNeutralButton("Ok", (dialog, which) ->
                {
                    // Only true is ever written here, so once saved the dialog never shows again
                    // from this screen.
                    if(checkBox.isChecked())
                        settings.edit().putBoolean("skip", true).apply();
                })
                .create();

        if(!settings.getBoolean("skip", false))
            startInfo.show();

        findViewById(R.id.buttonNewGame).setOnClickListener(l -> startActivity(new Intent(this, Dribbler.class)));

        findViewById(R.id.buttonRecords).setOnClickListener(l -> buildDialog());

        findViewById(R.id.buttonOptions).setOnClickListener(l -> startActivity(new Intent(this, Preferencje.class)));

        findViewById(R.id.buttonInfo).setOnClickListener(l -> startActivity(new Intent(this, About.class)));

        // Ends the whole process at once rather than finishing the activity.
        findViewById(R.id.buttonExit).setOnClickListener(l -> android.os.Process.killProcess(android.os.Process.myPid()));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Read on every onStart, so a change made in the options counts on return. Any value other
        // than "yes" turns off sign-in.
        playGames = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("play_games", "yes");
        if(playGames.equals("yes"))
            signInSilently(GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The preferences item still falls through to the superclass, whose result is returned.
        if(id == R.id.preferences)
            startActivity(new Intent(this, Preferencje.class));
        return super.onOptionsItemSelected(item);
    }

    private void showLeaderboard()
    {
        // Without a cached account this shows a toast and makes no leaderboard request.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account == null)
        {
            Toast.makeText(this, R.string.not_signed_in, Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent listing all leaderboards opens only on success. There is no failure listener,
        // so an error does nothing visible.
        Games.getLeaderboardsClient(this, account)
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(intent -> startActivityForResult(intent, 1));
    }

    private void signInSilently(GoogleSignInClient signInClient)
    {
        signInClient.silentSignIn().addOnCompleteListener(this, task ->
        {
            if(task.isSuccessful())
            {
                // The result is not kept. Success matters only because it leaves the account
                // cached for getLastSignedInAccount, used by showLeaderboard and the game screen.
                task.getResult();
            }
            else if(!signInShown)
            {
                // Falls back to interactive sign-in, once per screen. Request code 1 is shared with
                // the leaderboard intent.
                signInShown = true;
                startActivityForResult(signInClient.getSignInIntent(), 1);
            }
        });
    }

    private void buildDialog()
    {
        View recordsView = getLayoutInflater().inflate(R.layout.records_choice_layout, null);
        // Each tap starts a new activity while the chooser dialog stays open.
        recordsView.findViewById(R.id.buttonLocal).setOnClickListener(l -> startActivity(new Intent(MainActivity.this, Records.class)));
        recordsView.findViewById(R.id.buttonOnline).setOnClickListener(l -> showLeaderboard());
        new AlertDialog.Builder(this)
                .setView(recordsView)
                .create()
                .show();
    }
}
