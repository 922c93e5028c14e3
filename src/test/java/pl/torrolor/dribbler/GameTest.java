/*
 * Drives whole games through Robolectric. The menu's New game button opens the game screen, taps
 * are sent to the hand view at the ball's position, and the main looper is advanced in 10 ms
 * slices so that Ball's posted steps run. Helpers wait for the rising ball's top or for a bounce,
 * and refresh() waits in real time for the labels that the screen updates from its own thread.
 * Results are read from Ball's getters, from the local records table and from the shared list of
 * leaderboard submissions, which reset() empties before each test.
 */
package pl.torrolor.dribbler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A game from the New game button, and the rules of Ball that it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    private Dribbler game;

    @Before
    public void reset()
    {
        // The account and the submission list are reached through static members, so without this
        // step a test would see the account or scores left behind by an earlier test.
        GoogleSignIn.setLastSignedInAccount(null);
        LeaderboardsClient.SUBMITTED.clear();
    }

    @After
    public void leave()
    {
        // Closes any game a test left open, using the same Back path a player uses.
        if(game != null && !game.isFinishing())
            game.onBackPressed();
    }

    private Ball start()
    {
        game = ScreensTest.open(ScreensTest.launch(), R.id.buttonNewGame, Dribbler.class);
        return game.ball;
    }

    /** A finger on the ball, up and left of its centre. */
    private void touch(int action)
    {
        // The event goes to the hand view, whose flags Ball reads in each step. The point is fixed
        // at 80 px from the ball's top-left corner.
        game.reka.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, game.ball.getX() + 80, game.ball.getY() + 80, 0));
    }

    /** Touches the ball for at least one step of it on every level. */
    private void tap()
    {
        touch(MotionEvent.ACTION_DOWN);
        // The finger stays down for 40 ms so that a posted step runs while the hand view still
        // reports the touch. Ball reads the hand's flags only inside a step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        touch(MotionEvent.ACTION_UP);
    }

    private void step()
    {
        // Ball's default step is 30 ms, so several of these 10 ms calls can pass before the ball
        // moves once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void stepToTop()
    {
        // Ball clears rosnie in the same step that reaches wysMax, so the loop catches the ball
        // while it is still rising and within tolerancja of the top. The cap of 2000 calls, 20 s
        // of looper time, keeps the loop from hanging if the top is never reached.
        for(int i = 0; i < 2000 && !(game.ball.isRosnie() && game.ball.getWysAkt() >= game.ball.getWysMax() - game.tolerancja); i++)
            step();
    }

    /** From a fall to the bounce that sends the ball up again. */
    private void stepToBounce()
    {
        // Ball sets rosnie again only in odbicie, and only while wysMax is still above zero, so
        // this waits for a bounce that does not end the game.
        for(int i = 0; i < 2000 && !game.ball.isRosnie(); i++)
            step();
    }

    /** Waits until the screen's own refresh thread has updated the labels once more. */
    private void refresh() throws InterruptedException
    {
        TextView height = game.findViewById(R.id.tvHeight);
        // The label is cleared first, so any text seen afterwards is a fresh update and not the
        // old one.
        height.setText("");
        for(int i = 0; i < 200 && height.length() == 0; i++)
        {
            // The refresh thread runs in real time, so the loop sleeps instead of only advancing
            // the looper. The 200 rounds bound the wait to about 2 s plus the idles.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Integer> stored(String level)
    {
        // Column 1 holds the scores, here in ascending order, as RulesTest checks.
        return new BazaRekordy(RuntimeEnvironment.getApplication()).getValue("rosnąco", level, 1);
    }

    @Test
    public void gameIsPlayedEndedStoredAndSubmittedOnce() throws InterruptedException
    {
        // Signing in first lets the final score reach the leaderboard as well.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount());
        Ball ball = start();
        TextView points = game.findViewById(R.id.tvPoints);
        TextView height = game.findViewById(R.id.tvHeight);
        assertTrue(ball.isShown() && game.reka.isShown() && points.isShown() && height.isShown());
        float x = ball.getX();
        step();
        // Ball posts its first step only from podbijanie, so before a tap the looper has nothing
        // that moves it.
        assertEquals("still before the first touch", x, ball.getX(), 0);

        tap();
        step();
        assertTrue("the dribble starts away from the finger", ball.getWysAkt() > 0 && ball.getX() > x);
        for(int hit = 1; hit <= 3; hit++)
        {
            stepToTop();
            refresh();
            assertEquals(Color.BLUE, height.getCurrentTextColor());
            tap();
            assertEquals(game.getString(R.string.hit), ShadowToast.getTextOfLatestToast());
            refresh();
            assertEquals(game.getString(R.string.points, hit), points.getText().toString());
            assertEquals(Color.RED, height.getCurrentTextColor());
        }

        // After three top hits wysMax is still 2.0, so four missed bounces at 0.5 each are needed
        // to end the game: 2.0, 1.5, 1.0, 0.5, then 0 and stop.
        for(int i = 0; i < 5000 && !ball.isStop(); i++)
            step();
        assertTrue("the game ends once the player stops hitting", ball.isStop());
        refresh();
        // The level is medium because the difficulty preference keeps its default in this test.
        assertEquals(List.of(3), stored("medium"));
        assertEquals(List.of(new LeaderboardsClient.Submission(game.getString(R.string.leaderboard_medium_result_table), 3)),
                LeaderboardsClient.SUBMITTED);

        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void onlyTopHitsScoreAndKeepTheHeight()
    {
        Ball ball = start();
        tap();
        stepToTop();
        tap();
        assertEquals(1, ball.getPkt());
        assertFalse("a top hit sends the ball down at once", ball.isRosnie());
        // ruch sets the hand's flag back to true right after counting the hit, so one touch cannot
        // score twice.
        assertTrue(game.reka.isZmGraw());
        stepToBounce();
        // A bounce after a top hit finds trafiona set, so odbicie takes no height off.
        assertEquals(2.0f, ball.getWysMax(), 0);

        step();
        // One step after the bounce the ball has only just left the floor, so this touch is below
        // the top.
        tap();
        assertEquals("a tap below the top scores nothing", 1, ball.getPkt());
        stepToTop();
        tap();
        // While the finger is held through the fall, isZmTap stays true and every step clears
        // trafiona again. The bounce therefore counts as a miss and costs 0.5.
        touch(MotionEvent.ACTION_DOWN);
        stepToBounce();
        touch(MotionEvent.ACTION_UP);
        assertEquals("a tap after a top hit makes the bounce a miss", 2, ball.getPkt());
        assertTrue(ball.getWysMax() < 2.0f);
    }

    @Test
    public void untouchedBallStopsAndScoreIsStoredOnceInItsLevel() throws InterruptedException
    {
        // Only this test picks easy, so the stored score must appear under that level and not
        // under medium.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("difficulty", "easy").commit();
        Ball ball = start();
        tap();
        float lastMax = ball.getWysMax();
        int bounces = 0;
        for(int i = 0; i < 10000 && !ball.isStop(); i++)
        {
            step();
            // wysMax drops only in odbicie, so each drop marks one missed bounce. Without hits it
            // goes 2.0, 1.5, 1.0, 0.5, 0, which is four bounces.
            if(ball.getWysMax() < lastMax)
                bounces++;
            lastMax = ball.getWysMax();
        }
        assertTrue(ball.isStop());
        assertTrue("height is lost bounce by bounce", bounces > 1);
        float x = ball.getX();
        // Once stop is set the step is no longer posted, so more looper time leaves the ball where
        // it is.
        for(int i = 0; i < 100; i++)
            step();
        assertEquals("the ball stops moving", x, ball.getX(), 0);
        assertEquals(List.of(0), stored("easy"));
        assertEquals(List.of(), stored("medium"));

        refresh();
        // reset() left no account signed in, so the submission ends in an error toast and nothing
        // reaches the list.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("blad submitScore"));
        assertTrue(LeaderboardsClient.SUBMITTED.isEmpty());
    }

    @Test
    public void labelsStopRefreshingWhenTheScreenIsDestroyedWithoutBack() throws InterruptedException
    {
        // The screen is built directly and destroyed without Back, so leave() is not the path that
        // stops it.
        ActivityController<Dribbler> screen = Robolectric.buildActivity(Dribbler.class).setup();
        game = screen.get();
        screen.pause().stop().destroy();
        Thread.sleep(50);
        // The sleep and the idle let any work that was already posted run before refresh() clears
        // the label.
        shadowOf(Looper.getMainLooper()).idle();
        // refresh() waits for its full bound here, and the label staying empty shows that no
        // update came.
        refresh();
        assertEquals("", ((TextView) game.findViewById(R.id.tvHeight)).getText().toString());
    }
}
