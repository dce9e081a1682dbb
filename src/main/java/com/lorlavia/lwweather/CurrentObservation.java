/*
 * Models one current weather observation read from an XML feed, keeping every value as the raw
 * text of its element. readCurrObservation walks the children of a current_observation element
 * with an XmlPullParser, sends each known tag to a small read method that pulls its text through
 * readText, passes unknown elements to skip, and hands all collected strings to the constructor.
 * The constructor then fills in a wind chill string with calcWindchill when the feed gave none,
 * using the Fahrenheit temperature and the wind speed in miles per hour. The parser must already
 * sit on the current_observation start tag, and it is left on that element's end tag when parsing
 * returns.
 */
package com.lorlavia.lwweather;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CurrentObservation {
    /**
     * Log tag used by calcWindchill's debug output.
     */
    private static final String TAG = CurrentObservation.class.getSimpleName();
    /**
     * A null namespace makes every parser.require call below check only the event type and tag
     * name, so elements match whatever namespace they carry.
     */
    private static final String NAMESPACE = null;

    // keys used to search for the items in the xml file
    private static final String CURRENT_OBSERVATION = "current_observation";
    /**
     * Each constant must equal an element name exactly, because readCurrObservation compares names
     * with equals, which is case-sensitive; a tag spelled any other way falls through to skip and
     * its field stays null.
     */
    private static final String SUGGESTED_PICKUP = "suggested_pickup";
    private static final String SUGGESTED_PICKUP_PERIOD = "suggested_pickup_period";
    private static final String LOCATION = "location";
    private static final String STATION_ID = "station_id";
    private static final String OBSERVATION_TIME = "observation_time";
    /**
     * The element name carries an rfc822 suffix that the constant name leaves out, so search for
     * the string value when tracing this field.
     */
    private static final String OBSERVATION_TIME_RFC = "observation_time_rfc822";
    private static final String TEMPERATURE_STRING = "temperature_string";
    private static final String TEMP_F = "temp_f";
    private static final String TEMP_C = "temp_c";
    private static final String WIND_STRING = "wind_string";
    private static final String WIND_DIR = "wind_dir";
    private static final String WIND_DEGREES = "wind_degrees";
    private static final String WIND_MPH = "wind_mph";
    private static final String WIND_GUST_MPH = "wind_gust_mph";
    private static final String WIND_KT = "wind_kt";
    private static final String WIND_GUST_KT = "wind_gust_kt";
    private static final String PRESSURE_STRING = "pressure_string";
    private static final String PRESSURE_MB = "pressure_mb";
    private static final String WINDCHILL_STRING = "windchill_string";
    /**
     * windchill_f and windchill_c are only parsed and stored; calcWindchill never writes them, so
     * they can stay null even when a wind chill string was computed.
     */
    private static final String WINDCHILL_F = "windchill_f";
    private static final String WINDCHILL_C = "windchill_c";

    /**
     * Every field is the element text exactly as read: null when the tag was absent from the feed,
     * and the empty string when the element was empty.
     */
    private String mSuggestedPickup;
    String getSuggestedPickup() {return mSuggestedPickup;}
    void setSuggestedPickup(String suggested_pickup) {
        mSuggestedPickup = suggested_pickup;
    }

    private String mSuggestedPickupPeriod;
    String getSuggestedPickupPeriod() {return mSuggestedPickupPeriod;}
    void setSuggestedPickupPeriod(String suggested_pickup_period) {
        mSuggestedPickupPeriod = suggested_pickup_period;
    }

    private String mLocation;
    String getLocation() {return mLocation;}
    void setLocation(String location) {
        mLocation = location;
    }

    private String mStationId;
    String getStationId() {return mStationId;}
    void setStationId(String station_id) {
        mStationId = station_id;
    }

    private String mObservationTime;
    String getObservationTime() {return mObservationTime;}
    void setObservationTime(String observation_time) {
        mObservationTime = observation_time;
    }

    private String mObservationTimeRfc;
    String getObservationTimeRfc() {return mObservationTimeRfc;}
    void setObservationTimeRfc(String observation_time_rfc) {
        mObservationTimeRfc = observation_time_rfc;
    }

    private String mTemperatureString;
    String getTemperatureString() {return mTemperatureString;}
    void setTemperatureString(String temperature_string) {
        mTemperatureString = temperature_string;
    }

    private String mTempF;
    String getTempF() {return mTempF;}
    /**
     * Setters only assign; changing temperature or wind here after construction does not recompute
     * mWindchillString, which was derived once in the constructor.
     */
    void setTempF(String temp_f) {
        mTempF = temp_f;
    }

    private String mTempC;
    String getTempC() {return mTempC;}
    void setTempC(String temp_c) {
        mTempC = temp_c;
    }

    private String mWindString;
    String getWindString() {return mWindString;}
    void setWindString(String wind_string) {
        mWindString = wind_string;
    }

    private String mWindDir;
    String getWindDir() {return mWindDir;}
    void setWindDir(String wind_dir) {
        mWindDir = wind_dir;
    }

    private String mWindDegrees;
    String getWindDegrees() {return mWindDegrees;}
    void setWindDegrees(String wind_degrees) {
        mWindDegrees = wind_degrees;
    }

    private String mWindMph;
    String getWindMph() {return mWindMph;}
    void setWindMph(String wind_mph) {
        mWindMph = wind_mph;
    }

    private String mWindGustMph;
    String getWindGustMph() {return mWindGustMph;}
    void setWindGustMph(String wind_gust_mph) {
        mWindGustMph = wind_gust_mph;
    }

    private String mWindKt;
    String getWindKt() {return mWindKt;}
    void setWindKt(String wind_kt) {
        mWindKt = wind_kt;
    }

    private String mWindGustKt;
    String getWindGustKt() {return mWindGustKt;}
    void setWindGustKt(String wind_gust_kt) {
        mWindGustKt = wind_gust_kt;
    }

    private String mPressureString;
    String getPressureString() {return mPressureString;}
    void setPressureString(String pressure_string) {
        mPressureString = pressure_string;
    }

    private String mPressureMb;
    String getPressureMb() {return mPressureMb;}
    void setPressureMb(String pressure_mb) {
        mPressureMb = pressure_mb;
    }

    private String mWindchillString;
    String getWindchillString() {return mWindchillString;}
    void setWindchillString(String windchill_string) {
        mWindchillString = windchill_string;
    }

    private String mWindchillF;
    String getWindchillF() {return mWindchillF;}
    void setWindchillF(String windchill_f) {
        mWindchillF = windchill_f;
    }

    private String mWindchillC;
    String getWindchillC() {return mWindchillC;}
    void setWindchillC(String windchill_c) {
        mWindchillC = windchill_c;
    }

    /**
     * Constructor method with all the member vars set.
     */
    CurrentObservation(String suggested_pickup, String suggested_pickup_period, String location, String station_id, String observation_time,
                       String observation_time_rfc, String temperature_string, String temp_f, String temp_c, String wind_string,
                       String wind_dir, String wind_degrees, String wind_mph, String wind_gust_mph, String wind_kt, String wind_gust_kt,
                       String pressure_string, String pressure_mb, String windchill_string, String windchill_f, String windchill_c) {
        // All fields must be assigned before the wind chill check below, because calcWindchill
        // reads mTempF and mWindMph from the fields rather than from the parameters.
        this.mSuggestedPickup = suggested_pickup;
        this.mSuggestedPickupPeriod = suggested_pickup_period;
        this.mLocation = location;
        this.mStationId = station_id;
        this.mObservationTime = observation_time;
        this.mObservationTimeRfc = observation_time_rfc;
        this.mTemperatureString = temperature_string;
        this.mTempF = temp_f;
        this.mTempC = temp_c;
        this.mWindString = wind_string;
        this.mWindDir = wind_dir;
        this.mWindDegrees = wind_degrees;
        this.mWindMph = wind_mph;
        this.mWindGustMph = wind_gust_mph;
        this.mWindKt = wind_kt;
        this.mWindGustKt = wind_gust_kt;
        this.mPressureString = pressure_string;
        this.mPressureMb = pressure_mb;
        this.mWindchillString = windchill_string;
        this.mWindchillF = windchill_f;
        this.mWindchillC = windchill_c;
        // When no windchill value was provided, try to calculate it.
        if ((mWindchillString == null) || (mWindchillString.isEmpty())) {
            // A null or empty string from the feed is replaced by the calculated value, a resource
            // message, or the empty string when the inputs are missing or unparsable, so after
            // construction this field is never null.
            mWindchillString = calcWindchill();
        }
    }

    /**
     * Calculate the wind chill if the wind chill is not provided, and if the temperature and
     * wind values are low enough to qualify.
     *
     *  @return As a String, the wind chill temperature with units; 37F (3C)
     */
    private String calcWindchill() {
        // These defaults are what the method returns when the inputs are missing or fail to parse;
        // the two longs are overwritten only in the calculation branch.
        String windchill_string = "";
        long windchill_f = 0;
        long windchill_c = 0;

        // Both temperature and wind speed must be present and non-empty; otherwise no parsing is
        // tried and the empty string is returned.
        if ((mWindMph != null) && (!mWindMph.isEmpty())
                && (mTempF != null) && (!mTempF.isEmpty())) {
            try {
                // Float.parseFloat throws NumberFormatException on non-numeric text, which the
                // catch below absorbs.
                float temp_f = Float.parseFloat(mTempF);
                float mph = Float.parseFloat(mWindMph);

                // rough restriction; if temperature too high, windchill is irrelevant
                if (temp_f < 50) {
                    // general restriction; if wind too low, windchill is irrelevant
                    if (mph >= 3) {
                        // Worked example: temp_f 20 and mph 10 give 10^0.16 ≈ 1.4454, so 35.74 +
                        // 12.43 − 51.675 + 12.359 ≈ 8.85, which Math.round turns into 9.
                        windchill_f = Math.round(35.74
                                + (0.6215 * temp_f)
                                - (35.75 * Math.pow(mph, 0.16))
                                + (0.4275 * temp_f * Math.pow(mph, 0.16)));

                        // Celsius is converted from the already rounded Fahrenheit value, so 9F
                        // gives (9 − 32) × 0.55556 ≈ −12.78, rounded to −13; Math.round rounds
                        // halves upward, so −12.5 would become −12.
                        windchill_c = Math.round(convertFtoC(windchill_f));

                        // %d accepts the long values; the example above yields "9F (-13C)".
                        windchill_string = String.format("%dF (%dC)", windchill_f, windchill_c);
                        Log.d(TAG, "calcWindchill: " + windchill_string);
                    } else {
                        // Temperatures below 50 with wind under 3 mph get a fixed message from the
                        // app's string resources instead of a number; exactly 3 mph still takes
                        // the calculation branch.
                        windchill_string =
                                LwWeatherApplication
                                        .getContext()
                                        .getResources()
                                        .getString(
                                                R.string.windchill_wind_too_low_txt);
                    }
                } else {
                    // A temperature of exactly 50 or above lands here, because the check above is
                    // a strict less-than.
                    windchill_string =
                            LwWeatherApplication
                                    .getContext()
                                    .getResources()
                                    .getString(
                                            R.string.windchill_temp_too_high_txt);
                }
            } catch (Exception ex) {
                // A failed parse leaves windchill_string at the empty string, since the parse runs
                // before any assignment; the trace is printed and the constructor still completes.
                ex.printStackTrace();
            }
        }
        return windchill_string;
    }

    /**
     * Convenience method converts Fahrenheit to Celsius, for calculating the Windchill temperature.
     *
     *  @param  Fahr The Fahrenheit temperature to be converted.
     *  @return the Celsius temperature value.
     */
    private double convertFtoC(double Fahr) {
        // 0.55556 approximates 5/9, so 32 maps to 0 and 212 to about 100.00.
        double Cel = (Fahr - 32) * 0.55556;
        return Cel;
    }

    /**
     * Prepare a CurrentObservation object and return it.
     *
     * @param parser    The context of the parsing.
     *
     * @return  The current_observation structure in a CurrentObservation object.
     */
    public static CurrentObservation readCurrObservation(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the parser is on the current_observation start tag,
        // so callers must advance to that element first.
        parser.require(XmlPullParser.START_TAG, NAMESPACE, CURRENT_OBSERVATION);
        // Every value starts as null so that a tag missing from the feed stays null; for
        // windchill_string that null is what triggers the calculation in the constructor.
        String suggested_pickup = null;
        String suggested_pickup_period = null;
        String location = null;
        String station_id = null;
        String observation_time = null;
        String observation_time_rfc = null;
        String temperature_string = null;
        String temp_f = null;
        String temp_c = null;
        String wind_string = null;
        String wind_dir = null;
        String wind_degrees = null;
        String wind_mph = null;
        String wind_gust_mph = null;
        String wind_kt = null;
        String wind_gust_kt = null;
        String pressure_string = null;
        String pressure_mb = null;
        String windchill_string = null;
        String windchill_f = null;
        String windchill_c = null;

        // Each read method and skip leave the parser on the child's own end tag, so the next
        // END_TAG seen here belongs to current_observation and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Whitespace text and other non-start events between children are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // If a tag appears more than once, the last occurrence wins, because each branch
            // simply overwrites its local variable.
            String name = parser.getName();
            if (name.equals(SUGGESTED_PICKUP)) {
                suggested_pickup = readSuggestedPickup(parser);
            } else if (name.equals(SUGGESTED_PICKUP_PERIOD)) {
                suggested_pickup_period = readSuggestedPickupPeriod(parser);
            } else if (name.equals(LOCATION)) {
                location = readLocation(parser);
            } else if (name.equals(STATION_ID)) {
                station_id = readStationId(parser);
            } else if (name.equals(OBSERVATION_TIME)) {
                observation_time = readObservationTime(parser);
            } else if (name.equals(OBSERVATION_TIME_RFC)) {
                observation_time_rfc = readObservationTimeRfc(parser);
            } else if (name.equals(TEMPERATURE_STRING)) {
                temperature_string = readTemperatureString(parser);
            } else if (name.equals(TEMP_F)) {
                temp_f = readTempF(parser);
            } else if (name.equals(TEMP_C)) {
                temp_c = readTempC(parser);
            } else if (name.equals(WIND_STRING)) {
                wind_string = readWindString(parser);
            } else if (name.equals(WIND_DIR)) {
                wind_dir = readWindDir(parser);
            } else if (name.equals(WIND_DEGREES)) {
                wind_degrees = readWindDegrees(parser);
            } else if (name.equals(WIND_MPH)) {
                wind_mph = readWindMph(parser);
            } else if (name.equals(WIND_GUST_MPH)) {
                wind_gust_mph = readWindGustMph(parser);
            } else if (name.equals(WIND_KT)) {
                wind_kt = readWindKt(parser);
            } else if (name.equals(WIND_GUST_KT)) {
                wind_gust_kt = readWindGustKt(parser);
            } else if (name.equals(PRESSURE_STRING)) {
                pressure_string = readPressureString(parser);
            } else if (name.equals(PRESSURE_MB)) {
                pressure_mb = readPressureMb(parser);
            } else if (name.equals(WINDCHILL_STRING)) {
                windchill_string = readWindchillString(parser);
            } else if (name.equals(WINDCHILL_F)) {
                windchill_f = readWindchillF(parser);
            } else if (name.equals(WINDCHILL_C)) {
                windchill_c = readWindchillC(parser);
            } else {
                // Unrecognised elements are consumed together with their whole subtree so that
                // their nested end tags cannot end the loop early.
                skip(parser);
            }
        }

        // Argument order must match the constructor's parameter list exactly; since every argument
        // is a String, a swap would still compile and silently mix up fields.
        return new CurrentObservation(suggested_pickup, suggested_pickup_period, location, station_id,
                observation_time, observation_time_rfc, temperature_string, temp_f, temp_c,
                wind_string, wind_dir, wind_degrees, wind_mph, wind_gust_mph, wind_kt, wind_gust_kt,
                pressure_string, pressure_mb, windchill_string, windchill_f, windchill_c);
    }

    /**
     * Used by the Read<node> private methods to assist access of the text data.
     *
     * @param parser    The context of the parsing.
     *
     * @return  The text value for the current position of the xml parser.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Stays empty when the element has no text, for example an empty tag, where the first
        // next() returns END_TAG directly.
        String result = "";
        // If the element holds a child element instead of text, the parser is left on that child's
        // start tag and the caller's END_TAG require then throws.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // nextTag moves past the text to the closing tag; it throws if anything other than
            // whitespace comes before the next tag.
            parser.nextTag();
        }
        // On return the parser is on the element's end tag in both the text and empty cases, which
        // the callers' require checks rely on.
        return result;
    }

    /**
     * All read methods follow this pattern: require the start tag, read the text, require the
     * matching end tag, so a malformed element fails with XmlPullParserException rather than
     * shifting the parse.
     */
    private static String readSuggestedPickup(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, SUGGESTED_PICKUP);
        String suggested_pickup = readText(parser);
        // Confirms that readText left the parser on this element's closing tag; the while loop in
        // readCurrObservation depends on that position.
        parser.require(XmlPullParser.END_TAG, NAMESPACE, SUGGESTED_PICKUP);
        return suggested_pickup;
    }

    private static String readSuggestedPickupPeriod(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, SUGGESTED_PICKUP_PERIOD);
        String suggested_pickup_period = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, SUGGESTED_PICKUP_PERIOD);
        return suggested_pickup_period;
    }

    private static String readLocation(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, LOCATION);
        String location = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, LOCATION);
        return location;
    }

    private static String readStationId(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, NAMESPACE, STATION_ID);
        String station_id = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, STATION_ID);
        return station_id;
    }

    private static String readObservationTime(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, OBSERVATION_TIME);
        String observation_time = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, OBSERVATION_TIME);
        return observation_time;
    }

    private static String readObservationTimeRfc(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, OBSERVATION_TIME_RFC);
        String observation_time_rfc = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, OBSERVATION_TIME_RFC);
        return observation_time_rfc;
    }

    private static String readTemperatureString(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TEMPERATURE_STRING);
        String temperature_string = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, TEMPERATURE_STRING);
        return temperature_string;
    }

    /**
     * This value and the wind speed read by readWindMph are the only inputs calcWindchill uses.
     */
    private static String readTempF(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TEMP_F);
        String temp_f = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, TEMP_F);
        return temp_f;
    }

    /**
     * Celsius is stored as given; calcWindchill derives its Celsius figure from Fahrenheit and
     * never reads this value.
     */
    private static String readTempC(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TEMP_C);
        String temp_c = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, TEMP_C);
        return temp_c;
    }

    private static String readWindString(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_STRING);
        String wind_string= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_STRING);
        return wind_string;
    }

    private static String readWindDir(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_DIR);
        String wind_dir= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_DIR);
        return wind_dir;
    }

    private static String readWindDegrees(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_DEGREES);
        String wind_degrees= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_DEGREES);
        return wind_degrees;
    }

    /**
     * An empty element here yields "", which makes calcWindchill skip the calculation just as a
     * missing tag does.
     */
    private static String readWindMph(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_MPH);
        String wind_mph= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_MPH);
        return wind_mph;
    }

    private static String readWindGustMph(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_GUST_MPH);
        String wind_gust_mph= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_GUST_MPH);
        return wind_gust_mph;
    }

    private static String readWindKt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_KT);
        String wind_kt= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_KT);
        return wind_kt;
    }

    private static String readWindGustKt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WIND_GUST_KT);
        String wind_gust_kt= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WIND_GUST_KT);
        return wind_gust_kt;
    }

    private static String readPressureString(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, PRESSURE_STRING);
        String pressure_string= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, PRESSURE_STRING);
        return pressure_string;
    }

    private static String readPressureMb(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, PRESSURE_MB);
        String pressure_mb= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, PRESSURE_MB);
        return pressure_mb;
    }

    /**
     * An empty wind chill element gives "", which the constructor treats the same as an absent one
     * and replaces with a calculated value.
     */
    private static String readWindchillString(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WINDCHILL_STRING);
        String windchill_string= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WINDCHILL_STRING);
        return windchill_string;
    }

    /**
     * Stored as given; nothing in this class derives it from the other fields.
     */
    private static String readWindchillF(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WINDCHILL_F);
        String windchill_f= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WINDCHILL_F);
        return windchill_f;
    }

    /**
     * Stored as given, like readWindchillF.
     */
    private static String readWindchillC(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, WINDCHILL_C);
        String windchill_c= readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, WINDCHILL_C);
        return windchill_c;
    }

    /**
     * Consumes the current element and everything nested inside it, leaving the parser on that
     * element's matching end tag.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Called on any event other than a start tag, it returns without moving the parser.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        // depth counts open elements, starting at 1 for the one already entered.
        int depth = 1;
        while (depth != 0) {
            // For <a><b/></a> the events are START b (depth 2), END b (depth 1) and END a (depth
            // 0), which ends on a's end tag; text and other events do not change depth.
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
