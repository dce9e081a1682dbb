/*
 * Runs a background looper that drives one CurrWeatherTask at the frequency stored in preferences.
 * Callers must start the thread and then call prepareHandler before setCurrLocation, because the
 * worker handler is built from this thread's looper. Each new location cancels any pending run and
 * posts the task at once.
 */
package com.lorlavia.lwweather;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.LogPrinter;

class CurrWeatherThread extends HandlerThread {
    private static final String TAG = CurrWeatherThread.class.getSimpleName();

    private static final String TEMP_CHECK_FREQ_PREF_KEY = "pref_temp_check_freq";
    private static final long MILLISEC_IN_MINUTE = 60 * 1000;

    private final CurrWeatherTask mCurrWeatherTask;

    private Handler mWorkerHandler;

    public interface Callback {
        void onWeatherUpdate(CurrentObservation currObservation);
    }

    CurrWeatherThread(Handler responseHandler, CurrWeatherThread.Callback callback) {
        super(TAG);
        // The frequency is read once here; later preference changes are not passed on to the task
        // by this class.
        long delay = getWeatherCheckFreqSetting();
        Log.d(TAG, "Temperature check frequency: " + delay);

        mCurrWeatherTask = new CurrWeatherTask(this, responseHandler, callback, delay);
    }

    void setCurrLocation(Location location) {
        mWorkerHandler.dump(new LogPrinter(Log.DEBUG, TAG), "setCurrLocation");
        // Without this removal, each location update would start another self-reposting chain on
        // the same queue.
        mWorkerHandler.removeCallbacks(mCurrWeatherTask);
        mCurrWeatherTask.setCurrLocation(location);
        mWorkerHandler.post(mCurrWeatherTask);
    }

    Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    void prepareHandler() {
        mWorkerHandler = new Handler(getLooper());
    }

    /**
     * The preference holds minutes as a string; the default "30" gives 30 × 60000 = 1,800,000 ms,
     * and non-numeric text makes Long.parseLong throw NumberFormatException out of the
     * constructor.
     */
    private long getWeatherCheckFreqSetting() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(LwWeatherApplication.getContext());
        String delaySetting = preferences.getString(TEMP_CHECK_FREQ_PREF_KEY, "30");
        long delay = Long.parseLong(delaySetting);
        delay *= MILLISEC_IN_MINUTE;

        return delay;
    }
}
