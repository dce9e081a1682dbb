/*
 * Parses the station index XML into a list of WeatherStation objects. parse positions a
 * namespace-unaware pull parser on the root element. readIndex then walks the root's direct
 * children: each station element goes to WeatherStation.readStation, and every other element is
 * passed over with WeatherStation.skip. The order of stations in the list is their order in the
 * file.
 */
package com.lorlavia.lwweather;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads weather.gov's station index (root element wx_station_index) into a list of stations.
 */
class IndexXmlParser {
    /**
     * A null namespace makes require match the tag name whatever its namespace.
     */
    private static final String ns = null;

    private static final String WX_STATION_INDEX = "wx_station_index";
    private static final String STATION = "station";

    List<WeatherStation> parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        return readIndex(parser);
    }

    private List<WeatherStation> readIndex(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<WeatherStation> stations = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, WX_STATION_INDEX);
        // The loop stops at the first END_TAG it meets here, meant to be the root's closing tag.
        // That holds only if readStation and skip each leave the parser on their own child's end
        // tag. Text and whitespace between children are stepped over by the check below.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals(STATION)) {
                stations.add(WeatherStation.readStation(parser));
            } else {
                WeatherStation.skip(parser); // credit, image, suggested_pickup and the like
            }
        }
        return stations;
    }
}
