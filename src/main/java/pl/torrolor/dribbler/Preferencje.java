package pl.torrolor.dribbler;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Options screen. The chosen values land in the default shared preferences, where MainActivity
 * reads "play_games" and Dribbler reads "difficulty".
 */
public class Preferencje extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencje);
    }
}
