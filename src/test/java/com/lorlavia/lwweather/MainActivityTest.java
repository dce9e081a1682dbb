/*
 * Robolectric tests of MainActivity's startup and menu. They cover the toolbar and grid, the
 * default intervals the activity writes, the location-permission flow with and without a rationale
 * dialog, and the settings item. The last test checks that a changed location interval reaches the
 * LocationManager request after resume. Every test builds its own activity, and only the last
 * grants permission, so the others take the request path.
 */
package com.lorlavia.lwweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] FINE_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsToolbarAndGridAndWritesDefaults() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The title is set through the support action bar and read back off R.id.toolbar, which
        // shows that the toolbar is the one installed as the action bar.
        activity.getSupportActionBar().setTitle("Now");
        assertEquals("Now", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        GridLayout grid = (GridLayout) activity.findViewById(R.id.weather_grid);
        for (int id : new int[]{R.id.location_value, R.id.observ_time_value, R.id.station_id_value,
                R.id.temp_string_value, R.id.wind_string_value, R.id.pressure_string_value,
                R.id.windchill_string_value}) {
            assertNotNull(grid.findViewById(id));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Intervals are stored as strings, so the defaults are "30", not numbers.
        // changedLocationIntervalIsUsedOnResume reads "5" as 5 × 60000 ms, so the unit is minutes.
        assertEquals("30", preferences.getString("pref_temp_check_freq", null));
        assertEquals("30", preferences.getString("pref_loc_check_freq", null));
    }

    @Test
    public void startWithoutPermissionAsksForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no rationale required, no dialog appears and the permission is requested at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void explanationComesFirstAndItsOkAsks() {
        shadowOf(mApp.getPackageManager())
                .setShouldShowRequestPermissionRationale(FINE_LOCATION[0], true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the title view id in the support library's AlertDialog layout.
        assertEquals(mApp.getString(R.string.title_location_permission),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(mApp.getString(R.string.text_location_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // Anything the click posted runs here, before the recorded request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void settingsItemOpensBothIntervals() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The shadow records the intent instead of launching it, so the settings activity is then
        // built from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LwWeatherSettingsActivity.class.getName(), intent.getComponent().getClassName());
        LwWeatherSettingsActivity settings =
                Robolectric.buildActivity(LwWeatherSettingsActivity.class, intent).setup().get();
        assertNotNull(settings.findPreference("pref_temp_check_freq"));
        assertNotNull(settings.findPreference("pref_loc_check_freq"));
    }

    @Test
    public void changedLocationIntervalIsUsedOnResume() {
        shadowOf(mApp).grantPermissions(FINE_LOCATION);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // commit writes synchronously, so the value is stored before pause and resume.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putString("pref_loc_check_freq", "5").commit();

        // pause drops the first 30-minute request, and resume requests again with the new value,
        // so the first remaining GPS request has 5 × 60000 = 300000 ms.
        controller.pause().resume();
        LocationManager locationManager = mApp.getSystemService(LocationManager.class);
        assertEquals(5 * 60000, shadowOf(locationManager)
                .getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
    }
}
