/*
 * Stores the application context in a static field when the Application is created, so getContext
 * can return it; before onCreate runs, getContext returns null.
 */
package com.lorlavia.lwweather;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes that have no context of their own.
 */
public class LwWeatherApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }
}
