/*
 * Fetches current weather for a location on a repeating schedule. Each run downloads the station
 * index, picks the station nearest the current location, downloads that station's current
 * observation, and posts a non-null result to the callback through the response handler. It then
 * reposts itself on the worker handler after mDelay milliseconds. The location and delay are plain
 * fields set by setters and read on each run. The parent thread supplies the worker handler, so it
 * must be prepared before the first run.
 */
package com.lorlavia.lwweather;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class CurrWeatherTask implements Runnable {
    private static final String TAG = CurrWeatherTask.class.getSimpleName();

    private static final String INDEX_URL =
            "http://w1.weather.gov/xml/current_obs/index.xml";

    private final CurrWeatherThread mParentThread;
    private final CurrWeatherThread.Callback mCallback;
    private final Handler mResponseHandler;

    private long mDelay;
    private Location mCurrLocation;

    CurrWeatherTask(CurrWeatherThread parentThread, Handler responseHandler,
                    CurrWeatherThread.Callback callback, long delay) {
        mParentThread = parentThread;
        mResponseHandler = responseHandler;
        mCallback = callback;
        mDelay = delay;
    }

    void setCurrLocation(Location location) {
        Log.d(TAG, "setCurrLocation");
        mCurrLocation = location;
    }

    @Override
    public void run() {
        // The handler comes from the parent on every run, so prepareHandler must have been called
        // before this task is first posted.
        Handler threadHandler = mParentThread.getWorkerHandler();

        // getWeather returns null on any failure; then no callback is posted, but the next run is
        // still scheduled, so a failure only skips one update.
        final CurrentObservation currObservation = getWeather();
        if (currObservation != null) {
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onWeatherUpdate(currObservation);
                }
            });
        }
        // Reposting this same instance keeps a single repeating chain, and the delay is read here,
        // so a setDelay call takes effect from the next scheduling.
        threadHandler.postDelayed(this, mDelay);
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    /**
     * Any exception is caught here and yields null, including one from a location that was never
     * set, a network error or a parse error, so callers see only a result or null.
     */
    private CurrentObservation getWeather() {
        CurrentObservation currObservation = null;
        try {
            double currLatitude = mCurrLocation.getLatitude();
            double currLongitude = mCurrLocation.getLongitude();

            List<WeatherStation> stations = getStations();

            Log.d(TAG, "Station count: " + stations.size());

            if (stations.size() > 0) {
                WeatherStation closestStation = findClosestStation(
                        stations, currLatitude, currLongitude);
                if (closestStation != null) {
                    Log.d(TAG, "Closest station: " + closestStation.getName() +
                            " lat: " + closestStation.getLatitude() +
                            " long: " + closestStation.getLongitude());

                    currObservation = getCurrObservation(closestStation.getXmlUrl());
                    if (currObservation != null) {
                        Log.d(TAG, "Temperature: " + currObservation.getTemperatureString());
                    }
                }
                stations.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currObservation;
    }

    private List<WeatherStation> getStations() throws IOException, XmlPullParserException {
        InputStream in = downloadUrl(INDEX_URL);
        try {
            IndexXmlParser indexParser = new IndexXmlParser();
            List<WeatherStation> stations = indexParser.parse(in);

            Log.d(TAG, "Station count: " + stations.size());

            return stations;
        } finally {
            in.close();
        }
    }

    /**
     * Linear scan that keeps the minimum distance; because the test is strict less-than, the
     * earliest station wins a tie, and an empty list returns null.
     */
    private WeatherStation findClosestStation(List<WeatherStation> stations,
                                                     double currLatitude, double currLongitude) {
        double smallestDistance = Double.MAX_VALUE;
        WeatherStation theStation = null;

        for (int i = 0; i < stations.size(); i++) {
            WeatherStation currStation = stations.get(i);
            double distance = getDistance(currLatitude, currLongitude,
                    currStation.getLatitude(), currStation.getLongitude());
            if (distance < smallestDistance) {
                smallestDistance = distance;
                theStation = currStation;
            }
        }
        return theStation;
    }

    /**
     * The stream is closed in finally whether parsing succeeds or throws, and the exception still
     * propagates to getWeather.
     */
    private CurrentObservation getCurrObservation(String xmlUrl)
            throws IOException, XmlPullParserException {

        InputStream in = downloadUrl(xmlUrl);
        try {
            CurrObservationXmlParser obsParser = new CurrObservationXmlParser();
            CurrentObservation currObs = obsParser.parse(in);

            return currObs;
        } finally {
            in.close();
        }
    }

    /**
     * Reads time out after 10 s and connects after 15 s; the caller owns the returned stream and
     * must close it, as both getStations and getCurrObservation do in finally blocks.
     */
    private InputStream downloadUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        return conn.getInputStream();
    }

    private static double degreesToRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * Great-circle distance in km by the spherical law of cosines; for example, two equator points
     * 1 degree of longitude apart give acos(cos 0.01745) = 0.01745 rad, times 6371, about 111.2
     * km.
     */
    private static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        int R = 6371; // radius of the earth in km
        double lat1rad = degreesToRadians(lat1);
        double lon1rad = degreesToRadians(lon1);
        double lat2rad = degreesToRadians(lat2);
        double lon2rad = degreesToRadians(lon2);
        return Math.acos(Math.sin(lat1rad) * Math.sin(lat2rad) +
                Math.cos(lat1rad) * Math.cos(lat2rad) * Math.cos(lon2rad - lon1rad)) * R;
    }
}
