/*
 * Robolectric tests that drive MainActivity end to end through the weather.gov stub. setUp starts
 * the stub, grants fine location and builds the activity. Each test then feeds simulated fixes to
 * the LocationManager and reads the grid's TextViews. fix() drains the main looper, then the
 * CurrWeatherThread looper, then the main looper again, because the fetch runs on the worker
 * thread and its result is posted back to the UI. tearDown stops whichever stub is current, since
 * one test replaces it partway through.
 */
package com.lorlavia.lwweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import weathergov.WeatherGovStub;

/**
 * Runs weather updates through MainActivity against the weather.gov stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherTest {
    private HttpServer mStub;
    private ActivityController<MainActivity> mController;
    private LocationManager mLocationManager;

    @Before
    public void setUp() throws Exception {
        mStub = WeatherGovStub.start();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mLocationManager = mController.get().getSystemService(LocationManager.class);
    }

    @After
    public void tearDown() {
        mStub.stop(0);
    }

    @Test
    public void fixFillsGridFromNearestStation() {
        fix(41.9, -87.6, 0);

        assertEquals("Chicago O'Hare International Airport, IL", grid(R.id.location_value));
        assertEquals("Last Updated on Dec 16 2026, 4:51 am CST", grid(R.id.observ_time_value));
        assertEquals("KORD", grid(R.id.station_id_value));
        assertEquals("30.0 F (-1.1 C)", grid(R.id.temp_string_value));
        assertEquals("West at 10.0 MPH (9 KT)", grid(R.id.wind_string_value));
        assertEquals("1018.5 mb", grid(R.id.pressure_string_value));
        // The file gives no windchill_string: it is computed from 30 F and 10 mph.
        assertEquals("21F (-6C)", grid(R.id.windchill_string_value));
    }

    @Test
    public void failedFetchLeavesGridAndPollingGoesOnAtInterval() throws Exception {
        fix(41.9, -87.6, 0);
        mStub.stop(0);
        // The second fix comes 31 minutes after the first. With the stub stopped, its fetch fails,
        // so the grid must still show KORD.
        fix(45.0, -93.0, 31 * 60000);
        assertEquals("KORD", grid(R.id.station_id_value));

        // The new server binds a fresh ephemeral port and resets the proxy properties to it.
        mStub = WeatherGovStub.start();
        // 30 minutes matches the default interval of "30" that MainActivity writes. Advancing the
        // worker's clock that far runs its next poll, which now reaches the server and uses the
        // last fix, near KMSP.
        shadowOf(workerLooper()).idleFor(Duration.ofMinutes(30));
        // The poll's result reaches the grid only after the main looper runs what the worker
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KMSP", grid(R.id.station_id_value));
        assertEquals("-7 F (-22 C)", grid(R.id.windchill_string_value));
    }

    @Test
    public void leavingStopsThreadAndLocationUpdates() throws Exception {
        // The thread is captured before pause, because pausing is expected to end it. join then
        // waits up to 5 seconds for it to exit.
        Thread thread = workerLooper().getThread();
        mController.pause();

        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(shadowOf(mLocationManager).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Delivers a fix, then waits until the weather thread has fetched and the grid is updated.
     */
    private void fix(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        // Elapsed realtime is in nanoseconds, so time in milliseconds times 1000000 keeps both
        // clocks showing the same gap between fixes.
        fix.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(mLocationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(workerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Looper workerLooper() {
        // The private field is read by reflection, because its looper is where fetches run and is
        // what the tests must idle.
        CurrWeatherThread thread = ReflectionHelpers.getField(mController.get(), "mCurrWeatherThread");
        return thread.getLooper();
    }

    private String grid(int id) {
        return ((TextView) mController.get().findViewById(id)).getText().toString();
    }
}
