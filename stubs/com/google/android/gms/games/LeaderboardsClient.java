package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Play Games leaderboards. No server is reached: submitted scores are kept in
 * SUBMITTED, where a test can read them.
 */
public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS_STAND_IN";
    public static final List<Submission> SUBMITTED = new CopyOnWriteArrayList<>();

    public record Submission(String leaderboardId, long score)
    {
    }

    LeaderboardsClient()
    {
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public void submitScore(String leaderboardId, long score)
    {
        SUBMITTED.add(new Submission(leaderboardId, score));
    }
}
