/*
 * Checks which fixes LwWeatherLocationListener passes on to CurrWeatherThread.setCurrLocation. The
 * thread is an anonymous subclass whose setCurrLocation only records each fix. offer reports
 * whether one onLocationChanged call added to that record. Each offer is judged against the last
 * fix that was handed on, so the cases form a chain that must run in order.
 */
package com.lorlavia.lwweather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LwWeatherLocationListenerTest {
    private static final String GPS = LocationManager.GPS_PROVIDER;
    private static final long MINUTE = 60000;

    private final List<Location> mHandedOn = new ArrayList<>();
    private final LwWeatherLocationListener mListener = new LwWeatherLocationListener(
            new CurrWeatherThread(new Handler(), null) {
                @Override
                void setCurrLocation(Location location) {
                    mHandedOn.add(location);
                }
            });

    @Test
    public void onlyBetterFixesAreHandedOn() {
        assertTrue(offer(0, 50, GPS)); // the first fix
        // 3 minutes older than the accepted fix at time 0 counts as significantly older, so even
        // 10 m beats 50 m for nothing.
        assertFalse(offer(-3 * MINUTE, 10, GPS)); // significantly older, though more accurate
        assertFalse(offer(0, 100, GPS)); // not newer, less accurate
        assertTrue(offer(0, 20, GPS)); // more accurate
        assertTrue(offer(MINUTE, 20, GPS)); // newer, as accurate
        assertFalse(offer(2 * MINUTE, 220, LocationManager.NETWORK_PROVIDER)); // less accurate, other provider
        // Compared with the accepted 20 m fix, 220 m is exactly 200 m worse; the fix is newer and
        // comes from the same provider, so it passes.
        assertTrue(offer(2 * MINUTE, 220, GPS)); // at most 200 m less accurate, same provider
        // Compared with the accepted 220 m fix, 421 m is 201 m worse, so it fails even though it
        // is a minute newer.
        assertFalse(offer(3 * MINUTE, 421, GPS)); // over 200 m less accurate
        // This is 4 minutes after the last accepted fix, at 2 minutes, which is enough to pass at
        // 5000 m.
        assertTrue(offer(6 * MINUTE, 5000, GPS)); // significantly newer
    }

    @Test
    public void disabledProviderLetsAnyFixIn() {
        offer(0, 10, GPS);
        mListener.onProviderDisabled(GPS);
        // Once the provider is disabled, a fix 10 minutes older and 990 m less accurate is still
        // handed on.
        assertTrue(offer(-10 * MINUTE, 1000, GPS));
    }

    private boolean offer(long time, float accuracy, String provider) {
        Location fix = new Location(provider);
        // Only the wall-clock time is set, not elapsed realtime.
        fix.setTime(time);
        fix.setAccuracy(accuracy);
        int before = mHandedOn.size();
        mListener.onLocationChanged(fix);
        return mHandedOn.size() > before;
    }
}
