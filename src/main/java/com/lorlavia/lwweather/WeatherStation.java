/*
 * Represents one weather station and builds it from a station element read with an XmlPullParser.
 * readStation walks the element's direct children and hands each known field to a reader that
 * checks the start tag, takes the text and checks the end tag; unknown children are skipped by
 * depth counting. All values are collected as strings, and the constructor converts latitude and
 * longitude to doubles. The parser has to sit on the station start tag when readStation is called,
 * and it ends on that element's end tag.
 */
package com.lorlavia.lwweather;

import android.support.annotation.NonNull;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeatherStation {

    // We don't worry about any name spaces
    private static final String ns = null;

    // Various station element names.
    private static final String STATION = "station";
    private static final String STATION_ID = "station_id";
    private static final String STATION_NAME = "station_name";
    private static final String STATE = "state";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String XML_URL = "xml_url";

    private String mId; // station_id
    private String mState;
    private String mName; // station_name
    private double mLatitude;
    private double mLongitude;
    private String mXmlUrl;

    // Constructors

    private WeatherStation(String id, String state, String name, String latitude, String longitude, String xmlUrl) {
        // Private, so stations are built only through readStation. Double.parseDouble throws
        // NullPointerException when a latitude or longitude element was absent, and
        // NumberFormatException when it was empty or not a number, so no station is built in
        // either case.
        mId = id;
        mState = state;
        mName = name;
        mXmlUrl = xmlUrl;

        // Convert latitude and longitude to doubles.
        mLatitude = Double.parseDouble(latitude);
        mLongitude = Double.parseDouble(longitude);
    }

    // Accessor methods.
    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getXmlUrl() {
        return mXmlUrl;
    }

    public void setXmlUrl(String mXmlUrl) {
        this.mXmlUrl = mXmlUrl;
    }

    /*
    Static methods used for parsing XML station element
     */

    @NonNull
    static WeatherStation readStation(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Fails with XmlPullParserException unless the parser sits on a station start tag; with
        // the null namespace, only the event type and name are checked.
        parser.require(XmlPullParser.START_TAG, ns, STATION);

        String id = null;
        String state = null;
        String station_name = null;
        String latitude = null;
        String longitude = null;
        String xmlUrl = null;

        // Each child reader leaves the parser on that child's end tag, so the next END_TAG seen
        // here belongs to the station itself and ends the loop. Text between children is passed
        // over by the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // A child that is absent leaves its value null; one that repeats overwrites the
            // earlier value.
            if (name.equals(STATION_ID)) {
                id = readId(parser);
            } else if (name.equals(STATE)) {
                state = readState(parser);
            } else if (name.equals(STATION_NAME)) {
                station_name = readStationName(parser);
            } else if (name.equals(LATITUDE)) {
                latitude = readLatitude(parser);
            } else if (name.equals(LONGITUDE)) {
                longitude = readLongitude(parser);
            } else if (name.equals(XML_URL)) {
                xmlUrl = readXmlUrl(parser);
            } else {
                skip(parser); // Any other elements at this level get written off.
            }
        }

        // Return a new WeatherStation with the data we have gleaned.
        return new WeatherStation(id, state, station_name, latitude, longitude, xmlUrl);
    }

    // Reading individual station elements.
    private static String readId(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Each field reader has the same shape: require the start tag, read its text, then require
        // that readText left the parser on the matching end tag.
        parser.require(XmlPullParser.START_TAG, ns, STATION_ID);
        String id = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, STATION_ID);
        return id;
    }
    private static String readState(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, STATE);
        String state = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, STATE);
        return state;
    }
    private static String readStationName(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, STATION_NAME);
        String name = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, STATION_NAME);
        return name;
    }
    private static String readLatitude(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, LATITUDE);
        String latitude = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, LATITUDE);
        return latitude;
    }
    private static String readLongitude(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, LONGITUDE);
        String longitude = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, LONGITUDE);
        return longitude;
    }
    private static String readXmlUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, XML_URL);
        String xmlUrl = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, XML_URL);
        return xmlUrl;
    }


    // General utilities used for reading through XML elements.
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For <state>X</state>, next() yields TEXT "X" and nextTag() moves to the closing tag. For
        // <state></state>, next() is already the END_TAG, so "" is returned and the parser stays
        // there. In both cases the caller's end-tag check holds.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
    static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts the open elements, starting from the one being skipped. For <a><b/></a>: it
        // starts at 1, <b> makes 2, </b> makes 1, and </a> makes 0, so the loop stops with the
        // parser on </a> and the caller's next() moves past the whole element.
        int depth = 1;
        while (depth != 0) {
            // Text and other events leave depth unchanged.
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
