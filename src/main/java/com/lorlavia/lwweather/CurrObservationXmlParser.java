/*
 * Turns one observation XML stream into a CurrentObservation. It sets up a pull parser that
 * ignores namespaces, steps onto the root start tag, and hands the positioned parser to
 * CurrentObservation.readCurrObservation.
 */
package com.lorlavia.lwweather;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one station's observation file (root element current_observation).
 */
class CurrObservationXmlParser {

    CurrentObservation parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        // nextTag skips the prolog and any whitespace, so readCurrObservation starts on the root
        // element.
        parser.nextTag();
        return CurrentObservation.readCurrObservation(parser);
    }
}
