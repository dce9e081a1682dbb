/*
 * Builds the settings screen from R.xml.preferences. MainActivity's settings menu item opens it,
 * and the tests find both interval keys on it.
 */
package com.lorlavia.lwweather;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the settings of R.xml.preferences: the weather and location check intervals.
 */
public class LwWeatherSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
