/*
 * Runs one round of the game screen. onCreate loads the banner ad, finds the ball and hand views,
 * and reads the difficulty preference to set ball speed, tolerance and the leaderboard name. It
 * then starts a background loop that every 20 ms posts a UI update to the main thread. That update
 * shows the points, colours and places the height label next to the ball, and submits the score
 * once after the ball stops. Back and onDestroy interrupt that loop.
 */
package pl.torrolor.dribbler;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Objects;

public class Dribbler extends Activity implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Request code passed to startResolutionForResult when a connection failure comes with a
     * resolution.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    Ball ball;
    Reka reka;
    String tabela;          //Przechowuje nazwę tabeili czampionatu aktualnie wybranego poziomu (potrzebne aby wysłać wynik na serwery Google Play Games)
    /**
     * Guards the leaderboard submission so it runs at most once per screen. It is set after the
     * first attempt whether that attempt succeeded, failed or was skipped.
     */
    boolean sent = false;
    /**
     * Cached at the end of onCreate and compared with ConnectionResult.SUCCESS before each
     * submission attempt.
     */
    int isGooglePlayServicesAvailable;
    TextView tvPunkty, tvWysokosc;

    /**
     * Raw "difficulty" value from the default shared preferences, "medium" when unset.
     */
    private String diff;

    private Thread updateThread;
    /**
     * Height margin below the ball's maximum that counts as the top. It keeps 0.1 if the
     * difficulty string matches none of the three known levels.
     */
    float tolerancja = 0.1f;


    /**
     * Returns null until onCreate has read the preference.
     */
    String getDifficulty()
    {
        return diff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dribbler_layout);       //Ustawia GUI

        AdView adView = findViewById(R.id.adView2);      //Banner ADS'owy
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The views must be found before setDifficultyBasedProperties, because it calls setters on
        // ball and reka.
        ball = findViewById(R.id.ball);
        reka = findViewById(R.id.reka);
        tvPunkty = findViewById(R.id.tvPoints);
        tvWysokosc = findViewById(R.id.tvHeight);

        diff = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("difficulty", "medium");
        setDifficultyBasedProperties();

        // Starts the refresh thread here, so updateThread is set before onBackPressed or onDestroy
        // can interrupt it.
        updateUI();

        //sprawdza czy można wysłać wynik rozgrywki na serwery Google Play Games.
        isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    }

    @Override
    public void onBackPressed()
    {
        // Stops the refresh loop before leaving, whether the thread is sleeping or between ticks.
        updateThread.interrupt();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Also ends the refresh loop when the screen goes without Back, e.g. on rotation.
        updateThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        Toast.makeText(this, String.valueOf(connectionResult.getErrorCode()), Toast.LENGTH_SHORT).show();
        if(connectionResult.hasResolution())
        {
            try
            {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            }
            catch(IntentSender.SendIntentException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates the refresh thread, stores it in updateThread and starts it. The views are only
     * changed inside runOnUiThread, because Android views may be touched only from the UI thread.
     */
    private void updateUI()
    {
        updateThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while(!isInterrupted())
                    {
                        // Pausing 20 ms gives about 50 refreshes per second. An interrupt during
                        // the sleep throws and ends the loop.
                        Thread.sleep(20);
                        runOnUiThread(() ->
                        {
                            tvPunkty.setText(getResources().getString(R.string.points, ball.getPkt()));

                            //tekst zmienia kolor jeżeli dojdzie do max wysokości
                            if(ball.isRosnie() && ball.getWysAkt() >= ball.getWysMax() - tolerancja && reka.isStart())
                                tvWysokosc.setTextColor(Color.BLUE);
                            // Red wins ties, because it is checked after blue. With wysMax 10 and
                            // tolerancja 0.1, a rising ball at 9.95 turns the label blue, at 9.85
                            // red, and at exactly 9.9 both conditions hold and the label ends red.
                            if(!ball.isRosnie() && reka.isStart() || ball.getWysAkt() <= ball.getWysMax() - tolerancja && reka.isStart())
                                tvWysokosc.setTextColor(Color.RED);
                            tvWysokosc.setX(ball.getX() + 20);        //przykleja tekst obok piłki

                            // Both checks read the label's position after any earlier move in the
                            // same tick. With the ball at y 60, the first check sets the label to
                            // 25, and the second, now seeing less than 50, moves it to 280, below
                            // the ball.
                            if(tvWysokosc.getY() >= 50)
                                tvWysokosc.setY(ball.getY() - 35);
                            if(tvWysokosc.getY() < 50)
                                tvWysokosc.setY(ball.getY() + 220);

                            tvWysokosc.setText(getString(R.string.height, ball.getWysAkt(), ball.getWysMax()));

                            //Wysyłanie wyniku gry na serwery Google Play Games
                            if(ball.isStop() && !sent)
                            {
                                try
                                {
                                    // If no account is signed in, requireNonNull throws, and the
                                    // catch below shows the exception as a toast.
                                    if(isGooglePlayServicesAvailable == ConnectionResult.SUCCESS)
                                        Games.getLeaderboardsClient(
                                                Dribbler.this,
                                                Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(Dribbler.this)))
                                                .submitScore(tabela, ball.getPkt());
                                    else
                                        Toast.makeText(getApplicationContext(), "Error code: " + isGooglePlayServicesAvailable, Toast.LENGTH_SHORT).show();
                                }
                                catch(Exception ex)
                                {
                                    Toast.makeText(getApplicationContext(), "blad submitScore: " + ex.toString(), Toast.LENGTH_SHORT).show();
                                }
                                // Set after the attempt in every case, so a failed submission is
                                // never retried.
                                sent = true;
                            }

                        });
                    }
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        updateThread.start();
    }

    /**
     * Each level sets its own speed, speed factor, tolerance and leaderboard name. The same
     * tolerance goes to reka, so the hit check and the label colour use one margin. Only exact
     * lowercase "easy", "medium" or "hard" match.
     */
    private void setDifficultyBasedProperties()
    {
        if(diff.equals("easy"))
        {
            ball.setSpeed(40);
            ball.setWspSpeed(0.8f);
            tolerancja = 0.12f;
            reka.setTolerancja(tolerancja);
            tabela = getString(R.string.leaderboard_easy_result_table);
        }
        if(diff.equals("medium"))
        {
            ball.setSpeed(25);
            ball.setWspSpeed(1.0f);
            tolerancja = 0.11f;
            reka.setTolerancja(tolerancja);
            tabela = getString(R.string.leaderboard_medium_result_table);
        }
        if(diff.equals("hard"))
        {
            ball.setSpeed(10);
            ball.setWspSpeed(1.2f);
            tolerancja = 0.1f;
            reka.setTolerancja(tolerancja);
            tabela = getString(R.string.leaderboard_hard_result_table);
        }
    }
}
