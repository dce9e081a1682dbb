/*
 * Main screen that shows current weather conditions in a grid and ties that display to location
 * updates. Each resume starts a CurrWeatherThread that reports back through onWeatherUpdate, then
 * registers a location listener that is given that thread. Each pause removes the listener first
 * and then quits the thread, so both exist only while the activity is in the foreground. The
 * location check interval comes from a shared preference given in minutes, and fine location
 * permission is asked for once, at creation.
 */
package com.lorlavia.lwweather;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridLayout;

public class MainActivity extends AppCompatActivity implements
        CurrWeatherThread.Callback {

    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Minimum distance in meters the device must move between location updates, passed to
     * requestLocationUpdates along with the time interval.
     */
    private final static float LOC_CHECK_MIN_DISTANCE = 500;
    private final static long MILLISEC_IN_MINUTE = 60000; // 60 sec * 1000 millisec

    /**
     * Preference holding the check interval as a string of minutes; getLocationCheckFreqSetting
     * turns it into milliseconds.
     */
    private static final String LOC_CHECK_FREQ_PREF_KEY = "pref_loc_check_freq";

    private LocationManager mLocationManager;
    /**
     * Provider, criteria and listener are rebuilt in every startLocationListen and cleared in
     * quitLocationListen.
     */
    private String mProvider;
    private Criteria mCriteria;
    private LwWeatherLocationListener mLocationListener;
    /**
     * Null while paused; the listener created on resume holds a reference to this thread.
     */
    private CurrWeatherThread mCurrWeatherThread;



    // Identifier for the permission request
    private static final int MY_PERMISSIONS_REQUEST_READ_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar appToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appToolbar);

        // With readAgain false, the XML defaults are written only if they have never been applied,
        // so user choices survive later launches and the interval key normally has a value before
        // it is read.
        PreferenceManager.setDefaultValues(
                this, R.xml.preferences, false);

        // Get an instance of the LocationManager
        mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        // Check location permission, requesting it if needed.
        checkLocationPermission();
    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Location updates are removed before the thread the listener was given is quit and
        // dropped.
        quitLocationListen();
        quitWeatherThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // The thread must exist before startLocationListen, which hands mCurrWeatherThread to the
        // new listener; reversing these calls would give the listener null.
        startWeatherThread();
        startLocationListen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean isItemHandled = false;

        switch(id) {
            case R.id.action_settings:
                startSettingsActivity();
                isItemHandled = true;
                break;

            default:
                // Items other than settings go to the superclass, which reports whether it handled
                // them.
                isItemHandled = super.onOptionsItemSelected(item);
        }

        return isItemHandled;
    }

    private void checkLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Nothing happens here when permission is already granted. Location updates are started
        // from onResume, and without permission requestLocationUpdates throws the
        // SecurityException caught there.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Check if we should show an explanation of request permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Prompt the user once explanation has been shown.
                                ActivityCompat.requestPermissions(
                                        MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_READ_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_READ_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult");

        // Make sure it's our original permission request.
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_READ_LOCATION: {
                    Log.d(TAG, "MY_PERMISSIONS_REQUEST_READ_LOCATION granted");
                }
            }
        }
    }

    @Override
    public void onWeatherUpdate(CurrentObservation currObservation) {
        // Looks the grid up on every update and copies the observation into it; because it touches
        // views, it has to run on the main thread.
        GridLayout gridLayout = (GridLayout) findViewById(R.id.weather_grid);
        WeatherGridUpdater.updateWeatherGrid(gridLayout, currObservation);
    }

    private void startLocationListen() {
        Log.d(TAG, "startLocationListen");
        try {
            // Read first, so an unparseable preference throws before any listener is built or
            // registered; the generic catch below then prints it.
            long locCheckFreq = getLocationCheckFreqSetting();
            mCriteria = new Criteria();
            // Coarse accuracy with no cost allowed; getBestProvider with enabledOnly false may
            // pick a provider that is currently disabled.
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mCriteria.setCostAllowed(false);
            mProvider = mLocationManager.getBestProvider(mCriteria, false);
            mLocationListener = new LwWeatherLocationListener(mCurrWeatherThread);
            // The interval is in milliseconds (the default 30 minutes gives 1,800,000 ms) and is
            // combined with the 500 m minimum move.
            mLocationManager.requestLocationUpdates(mProvider, locCheckFreq, LOC_CHECK_MIN_DISTANCE, mLocationListener);
        }
        catch (SecurityException secExcept) {
            Log.e(TAG, "SecurityException!");
            secExcept.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void quitLocationListen() {
        Log.d(TAG, "quitLocationListen");
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
        // Nulling these lets the next resume choose the provider again from scratch.
        if (mProvider != null) {
            mProvider = null;
        }
        if (mCriteria != null) {
            mCriteria = null;
        }
    }

    private void startWeatherThread() {
        Log.d(TAG, "startWeatherThread");
        try {
            // A no-argument Handler binds to the looper of the calling thread, here the main
            // thread running onResume; the activity itself is passed as the Callback.
            mCurrWeatherThread = new CurrWeatherThread(new Handler(), MainActivity.this);
            mCurrWeatherThread.start();
            mCurrWeatherThread.prepareHandler();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void quitWeatherThread() {
        Log.d(TAG, "quitWeatherThread");
        try {
            if (mCurrWeatherThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // JellyBean MR2 (API 18) introduced safe quit.
                    // This ensures that messages that are due
                    // to be delivered immediately will be handled.
                    mCurrWeatherThread.quitSafely();
                }
                else {
                    mCurrWeatherThread.quit();
                }
                // Dropping the reference makes the next onResume create and start a fresh thread
                // instead of reusing one that has quit.
                mCurrWeatherThread = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startSettingsActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LwWeatherSettingsActivity.class);
        startActivity(intent);
    }

    private long getLocationCheckFreqSetting() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "30" minutes if the key is absent; the value is stored as a string, so a
        // non-numeric entry makes parseLong throw NumberFormatException.
        String strLocCheckFreq = preferences.getString(LOC_CHECK_FREQ_PREF_KEY, "30");
        long locCheckFreq = Long.parseLong(strLocCheckFreq);
        // Converts minutes to milliseconds; for example, 5 becomes 5 * 60000 = 300000.
        return locCheckFreq * MILLISEC_IN_MINUTE;
    }

}
