/*
 * Opens the app the way a player does. launch() starts the activity that the manifest names for
 * the launcher, and open() clicks a menu button, checks which screen it started and builds that
 * screen from the same intent. The tests then follow the info dialog, sign-in at start, options,
 * online and local records, the About screen, Exit, the network receiver, connection failures and
 * the animated menu ball. They check started intents, toasts, dialogs and drawn resources through
 * Robolectric shadows. Preferences and records written in one step are read back by the next
 * screen, so the steps inside a test depend on their order.
 */
package pl.torrolor.dribbler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The menu, the screens it opens and the network receiver, each reached as a player reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    @Before
    public void signOut()
    {
        GoogleSignIn.setLastSignedInAccount(null);
    }

    static void idle()
    {
        // Runs only the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the launcher activity that the manifest names. */
    static MainActivity launch()
    {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("pl.torrolor.dribbler");
        // Fails early, before any screen is built, if the launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    /** Clicks a menu button and opens the screen it started. */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen)
    {
        from.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call returns the next
        // screen that was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent keeps any extras the button put on it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void menuShowsInfoUntilSkipIsTicked()
    {
        MainActivity menu = launch();
        for(int button : new int[]{R.id.buttonNewGame, R.id.buttonRecords, R.id.buttonOptions, R.id.buttonInfo, R.id.buttonExit})
            assertTrue(menu.findViewById(button).isShown());
        assertTrue(menu.findViewById(R.id.adView1) instanceof AdView);

        // The launch itself shows the info dialog, without any click.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        launch();
        info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("OK without the tick shows it again", info.isShowing());

        ((CheckBox) info.findViewById(R.id.skip)).setChecked(true);
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // This is the number of dialogs shown so far. An equal count after the next launch shows
        // that no new dialog came up.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signInOnStartFollowsPlayGamesOption()
    {
        // With no account set, the launch asks for the sign-in screen for a result.
        Intent started = shadowOf(launch()).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.getAction());
        // Each launch() builds a new menu with its own queue of started intents.
        assertEquals(1, shadowOf(launch()).getNextStartedActivityForResult().requestCode);

        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        assertNull("silent sign-in succeeds", shadowOf(launch()).getNextStartedActivityForResult());

        GoogleSignIn.setLastSignedInAccount(null);
        // commit writes the option synchronously, so the very next launch reads "no".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("play_games", "no").commit();
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());

        // This menu starts while play_games is still "no", so its setup starts nothing. The option
        // is then changed while the menu is running.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("play_games", "yes").commit();
        // restart brings the menu back through onStart and onResume, where it reads the option
        // again.
        menu.pause().stop().restart().start().resume();
        ShadowActivity shadow = shadowOf(menu.get());
        assertNotNull("the option is read again on return", shadow.getNextStartedActivityForResult());
        menu.pause().stop().restart().start().resume();
        assertNull("a cancelled sign-in is not opened again", shadow.getNextStartedActivityForResult());
    }

    @Test
    public void optionsAreChosenAndReadBack()
    {
        MainActivity menu = launch();
        // The options screen is reachable both from this menu item and from the button. The item
        // is checked only by the intent it starts.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.preferences));
        assertEquals(Preferencje.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Preferencje options = open(menu, R.id.buttonOptions, Preferencje.class);
        ListPreference difficulty = (ListPreference) options.findPreference("difficulty");
        ListPreference playGames = (ListPreference) options.findPreference("play_games");
        assertEquals(List.of("easy", "medium", "hard"), List.of(difficulty.getEntryValues()));
        assertEquals(List.of("yes", "no"), List.of(playGames.getEntryValues()));
        // Before anything is chosen, the defaults are medium and yes.
        assertEquals("medium", difficulty.getValue());
        assertEquals("yes", playGames.getValue());
        ListView list = options.getListView();
        // The "ad" preference draws its own row, and the banner is the last child of that row's
        // layout.
        ViewGroup adRow = (ViewGroup) options.findPreference("ad").getView(null, list);
        assertTrue(adRow instanceof LinearLayout && adRow.getChildAt(adRow.getChildCount() - 1) instanceof AdView);

        // ListPreference.setValue saves to the default shared preferences, where the menu and the
        // game read the value when they next start.
        difficulty.setValue("hard");
        playGames.setValue("no");
        shadowOf(menu).clearNextStartedActivities();
        // play_games is now "no", so the new menu asks for no sign-in.
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
        Dribbler game = open(launch(), R.id.buttonNewGame, Dribbler.class);
        assertEquals("hard", game.getDifficulty());
        // The leaderboard table follows the chosen level.
        assertEquals(game.getString(R.string.leaderboard_hard_result_table), game.tabela);
        game.onBackPressed();
    }

    @Test
    public void onlineLeaderboardsOpenWhenSignedIn()
    {
        MainActivity menu = launch();
        // The launch itself queued a sign-in request. Reading it here empties the queue, so the
        // next check sees only what the Online button started.
        shadowOf(menu).getNextStartedActivityForResult();
        menu.findViewById(R.id.buttonRecords).performClick();
        // The Records button opens a dialog that offers local or online records.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOnline).performClick();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        assertEquals(menu.getString(R.string.not_signed_in), ShadowToast.getTextOfLatestToast());

        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        menu.findViewById(R.id.buttonRecords).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOnline).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, started.intent.getAction());
        // The leaderboards screen uses the same request code 1 as the sign-in at start.
        assertEquals(1, started.requestCode);
    }

    @Test
    public void aboutOpensEmailChooserAndDialog()
    {
        About about = open(launch(), R.id.buttonInfo, About.class);
        about.findViewById(R.id.buttonEmail).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));

        about.findViewById(R.id.buttonAbout).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(about.getString(R.string.about_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void exitKillsTheProcess()
    {
        // Exit kills the app's own process instead of only finishing the menu.
        launch().findViewById(R.id.buttonExit).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void networkChangeToastsTheType()
    {
        // No screen is started in this test; the broadcast is sent through the application alone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        idle();
        // One broadcast gives two toasts: first the action name, then the network type.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("wifi", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(ConnectivityManager.CONNECTIVITY_ACTION));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE));
        idle();
        assertEquals("mobilne", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionFailureToastsCodeAndStartsResolution()
    {
        Dribbler game = open(launch(), R.id.buttonNewGame, Dribbler.class);
        // A failure without a resolution only shows its error code.
        game.onConnectionFailed(new ConnectionResult(4, null));
        assertEquals("4", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getLastIntentSenderRequest());

        PendingIntent resolution = PendingIntent.getActivity(game, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        // With a resolution, the code is still shown, and the resolution's intent sender is also
        // started for a result with request code 9000.
        game.onConnectionFailed(new ConnectionResult(6, resolution));
        assertEquals("6", ShadowToast.getTextOfLatestToast());
        assertEquals(9000, shadowOf(game).getLastIntentSenderRequest().requestCode);
        game.onBackPressed();
    }

    @Test
    public void localRecordsListTheChosenLevelInTheChosenOrder()
    {
        BazaRekordy baza = new BazaRekordy(RuntimeEnvironment.getApplication());
        // In this insertion order the medium scores 5, 9, 7 get ids 1, 2, 3, and the easy score 4
        // gets id 1 within its own level.
        for(String score : new String[]{"5", "9", "7"})
            baza.insertRecord(score, "medium");
        baza.insertRecord("4", "easy");

        MainActivity menu = launch();
        menu.findViewById(R.id.buttonRecords).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonLocal).performClick();
        // The Local button starts the records screen, which is then built from that intent.
        Records records = Robolectric.buildActivity(Records.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // This lets any posted selection callbacks of the spinners run before the list is read.
        idle();
        Spinner difficulty = records.findViewById(R.id.sDifficulty);
        ListView list = records.findViewById(R.id.listView);
        assertEquals("medium", difficulty.getSelectedItem());
        // Each row reads rank, score, id. The default order is ascending by score, while rank 1
        // still goes to the best score, 9.
        assertEquals(List.of("3 5 1", "2 7 3", "1 9 2"), rows(list));

        ((Spinner) records.findViewById(R.id.sOrder)).setSelection(1);
        idle();
        // Position 1 of the order spinner is descending. The rows keep their ranks and only change
        // places.
        assertEquals(List.of("1 9 2", "2 7 3", "3 5 1"), rows(list));
        difficulty.setSelection(0);
        idle();
        // Position 0 of the level spinner is easy, whose only record has rank 1 and id 1.
        assertEquals(List.of("1 4 1"), rows(list));
    }

    /** Rank, score and id of each row under the header. */
    static List<String> rows(ListView list)
    {
        List<String> rows = new ArrayList<>();
        // The adapter's count includes the header views, so the loop starts after them and reads
        // only records.
        for(int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
        {
            // Passing null as the recycled view makes each row inflate fresh, apart from what the
            // list is showing.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv)).getText() + " " + ((TextView) row.findViewById(R.id.Itemname)).getText()
                    + " " + ((TextView) row.findViewById(R.id.Itemname2)).getText());
        }
        return rows;
    }

    @Test
    public void menuBallGrowsAtRandomSpotWithHandAtPeak()
    {
        MainActivity menu = launch();
        // The menu's Ball2 is the first child of the layout set as the content view.
        Ball2 ball = (Ball2) ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(ball.isShown());
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        ball.draw(canvas);
        // The test advances the ball only by calling draw, one frame per call. After the first
        // frame the scale is 0.01.
        assertEquals(0.01f, ball.getScaleX(), 1e-4);
        float x = ball.getPivotX(), y = ball.getPivotY();
        // The pivot is the random spot the ball grows from. It must lie inside the canvas, with 24
        // px margins and 76 px at the bottom.
        assertTrue(x >= 24 && x <= 320 - 24 && y >= 24 && y <= 470 - 76);
        // Robolectric's canvas description accumulates every bitmap drawn so far, by resource
        // name.
        assertTrue(shadowOf(canvas).getDescription().contains("drawable/ball2"));

        for(int i = 0; i < 120; i++)
            ball.draw(canvas);
        assertTrue(ball.getScaleX() > 1.2f);
        // After 121 draws the ball has grown past 1.2, but the hand has not been drawn yet. It
        // appears within the next 30 draws.
        assertFalse(shadowOf(canvas).getDescription().contains("drawable/hand"));
        for(int i = 0; i < 30; i++)
            ball.draw(canvas);
        assertTrue("the hand shows at the peak", shadowOf(canvas).getDescription().contains("drawable/hand"));
        // The growth spot stays fixed through the whole growth.
        assertEquals(x, ball.getPivotX(), 0);
    }
}
