package com.lorlavia.lwweather;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the best fix seen so far and hands only fixes judged better to the weather thread.
 */
class LwWeatherLocationListener implements LocationListener {
    /**
     * In milliseconds, matching the units of Location.getTime().
     */
    private static final int TWO_MINUTES = 120000;
    private final CurrWeatherThread mCurrTempThread;
    private static final String TAG = LwWeatherLocationListener.class.getSimpleName();
    private Location mBestLocation;

    LwWeatherLocationListener(CurrWeatherThread currTempThread) {
        mCurrTempThread = currTempThread;
    }

    /**
     * Pass the location to the weather thread when it is better than the current one.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged lat: " + location.getLatitude()
                + " long: " + location.getLongitude());
        // The null check accepts the first fix without comparison, so the null branch in
        // isBetterLocation is not reached from here.
        if (mBestLocation == null || isBetterLocation(location, mBestLocation)) {
            // A new location is always better than no location
            mBestLocation = location;
            // Hand the location to the weather thread
            mCurrTempThread.setCurrLocation(location);
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Clearing the best fix makes the next fix from any provider accepted without comparison.
        // The thread keeps the last location it was given.
        if (mBestLocation != null) {
            mBestLocation = null;

        }
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetter;
        boolean mIsNewer, mIsSignificantlyNewer;
        boolean mIsSignificantlyOlder;
        boolean mIsMoreAccurate, mIsLessAccurate, mIsSignificantlyLessAccurate;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetter =  true;
        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // A delta of exactly two minutes counts as neither significantly newer nor older and
            // falls through to the accuracy check.
            mIsSignificantlyNewer = timeDelta > TWO_MINUTES;
            mIsSignificantlyOlder = timeDelta < -TWO_MINUTES;
            mIsNewer = timeDelta > 0;

            if (mIsSignificantlyNewer) {
                isBetter = true;
            }
            else if (mIsSignificantlyOlder) {
                isBetter = false;
            }
            else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                mIsLessAccurate = accuracyDelta > 0;
                mIsMoreAccurate = accuracyDelta < 0;
                mIsSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider =
                        isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // A more accurate fix wins even if it is slightly older. Otherwise a newer fix
                // wins when it is no less accurate, or when it is at most 200 m less accurate and
                // from the same provider.
                isBetter = mIsMoreAccurate ? true :
                        mIsNewer && !mIsLessAccurate ? true :
                                mIsNewer && !mIsSignificantlyLessAccurate && isFromSameProvider ? true :
                                        false;
            }
        }
        return isBetter;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
