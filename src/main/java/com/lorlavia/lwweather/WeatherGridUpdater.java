/*
 * Copies the seven text fields of a CurrentObservation into the matching TextViews inside the
 * given weather grid.
 */
package com.lorlavia.lwweather;

import android.widget.GridLayout;
import android.widget.TextView;

class WeatherGridUpdater {

    public static void updateWeatherGrid(GridLayout gridLayout, CurrentObservation currObservation) {

        // Views are looked up within the passed grid, not the whole window. If an id is missing
        // from the grid, findViewById returns null and the setText below throws
        // NullPointerException.
        TextView locationTextView = (TextView)gridLayout.findViewById(R.id.location_value);
        TextView observTimeTextView = (TextView)gridLayout.findViewById(R.id.observ_time_value);
        TextView stationIdTextView = (TextView)gridLayout.findViewById(R.id.station_id_value);
        TextView tempStringTextView = (TextView)gridLayout.findViewById(R.id.temp_string_value);
        TextView windStringTextView = (TextView)gridLayout.findViewById(R.id.wind_string_value);
        TextView pressureStringTextView = (TextView)gridLayout.findViewById(R.id.pressure_string_value);
        TextView windchillStringTextView = (TextView)gridLayout.findViewById(R.id.windchill_string_value);

        // Each value is shown exactly as the observation returns it, without formatting.
        locationTextView.setText(currObservation.getLocation());
        observTimeTextView.setText(currObservation.getObservationTime());
        stationIdTextView.setText(currObservation.getStationId());
        tempStringTextView.setText(currObservation.getTemperatureString());
        windStringTextView.setText(currObservation.getWindString());
        pressureStringTextView.setText(currObservation.getPressureString());
        windchillStringTextView.setText(currObservation.getWindchillString());

    }
}
