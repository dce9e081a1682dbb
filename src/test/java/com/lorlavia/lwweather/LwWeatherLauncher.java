/*
 * Runs the app for a person to read rather than to assert anything. launch starts the stub and
 * builds MainActivity before the permission is granted, then pauses and resumes it so the grant
 * takes effect. It feeds one fix built from the lat and lon system properties, waits for the
 * location field to fill, prints each label and value pair of the grid, and then shuts down.
 */
package com.lorlavia.lwweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weathergov.WeatherGovStub;

/**
 * Starts the app under Robolectric, its host here, as a device would, with the weather.gov
 * stand-in in place of the real server, and prints the grid for a fix at -Dlat and -Dlon:
 * mvn -q test -Dtest=LwWeatherLauncher -Dlat=41.9 -Dlon=-87.6
 * It is no test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LwWeatherLauncher {

    @Test
    public void launch() throws Exception {
        HttpServer stub = WeatherGovStub.start();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The user taps Allow: the system's permission dialog pauses the activity and resumes it.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().resume();
        MainActivity activity = controller.get();

        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // Under Robolectric, GPS is the provider that MainActivity's criteria pick.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // If -Dlat or -Dlon is missing, getProperty returns null and parseDouble throws a
        // NullPointerException.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
        // A real wall-clock time is used here, unlike the fixed times in CurrentWeatherTest.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        TextView location = (TextView) activity.findViewById(R.id.location_value);
        // The loop waits at most 150 rounds of 100 ms, about 15 seconds. The worker looper is
        // never idled here, so each sleep gives its thread real time to fetch, and each
        // main-looper idle delivers whatever it posted.
        for (int i = 0; i < 150 && location.length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridLayout grid = (GridLayout) activity.findViewById(R.id.weather_grid);
        // Grid children alternate between label and value, so i steps by two, and the i + 1 bound
        // drops a trailing unpaired child.
        for (int i = 0; i + 1 < grid.getChildCount(); i += 2) {
            System.out.println(((TextView) grid.getChildAt(i)).getText() + ": "
                    + ((TextView) grid.getChildAt(i + 1)).getText());
        }
        // Pausing stops the weather thread and location updates before the server goes away.
        controller.pause();
        stub.stop(0);
    }
}
