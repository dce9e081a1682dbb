/*
 * Feeds hand-written XML to IndexXmlParser and CurrObservationXmlParser. xml() encodes a string as
 * UTF-8 bytes. observation() wraps the given child elements in a current_observation root with
 * station_id KORD, so each case supplies only the fields it tests.
 */
package com.lorlavia.lwweather;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void indexSkipsAllButStations() throws Exception {
        // The index mixes in credit, a nested image element and a suggested_pickup between the
        // stations, plus an html_url inside a station. This exercises the top-level skip and a
        // station's unknown children. The second station has no xml_url.
        List<WeatherStation> stations = new IndexXmlParser().parse(xml("<wx_station_index>"
                + "<credit>NWS</credit><image><url>u</url><link>l</link></image>"
                + "<station><station_id>KORD</station_id><latitude>41.98</latitude>"
                + "<html_url>h</html_url><longitude>-87.9</longitude>"
                + "<xml_url>http://w1.weather.gov/xml/current_obs/KORD.xml</xml_url></station>"
                + "<suggested_pickup>08:00 EST</suggested_pickup>"
                + "<station><station_id>KMSP</station_id><latitude>44.88</latitude>"
                + "<longitude>-93.23</longitude></station></wx_station_index>"));

        assertEquals(2, stations.size());
        assertEquals("KORD", stations.get(0).getId());
        // A delta of 0 demands that -87.9 is parsed exactly as the literal.
        assertEquals(-87.9, stations.get(0).getLongitude(), 0);
        assertEquals("http://w1.weather.gov/xml/current_obs/KORD.xml", stations.get(0).getXmlUrl());
        assertEquals("KMSP", stations.get(1).getId());
    }

    @Test
    public void observationSkipsUnknownElementsAndComputesWindchill() throws Exception {
        CurrentObservation observation = observation("<image><url>u</url></image>"
                + "<temp_f>30.0</temp_f><wind_mph>10.0</wind_mph>");

        assertEquals("KORD", observation.getStationId());
        // With no windchill_string in the file, the value is computed: 30 F at 10 mph gives "21F
        // (-6C)", with no space before F or C.
        assertEquals("21F (-6C)", observation.getWindchillString());
    }

    @Test
    public void windchillTextWhereNoneApplies() throws Exception {
        // 2.9 mph at 30 F gives the wind-too-low text, and 50 F at 10 mph gives the
        // temperature-too-high text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.windchill_wind_too_low_txt),
                observation("<temp_f>30.0</temp_f><wind_mph>2.9</wind_mph>").getWindchillString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.windchill_temp_too_high_txt),
                observation("<temp_f>50.0</temp_f><wind_mph>10.0</wind_mph>").getWindchillString());
        // A windchill_string in the file is returned as written, spaces included, instead of the
        // computed form.
        assertEquals("-7 F (-22 C)", observation("<temp_f>10.0</temp_f><wind_mph>15.0</wind_mph>"
                + "<windchill_string>-7 F (-22 C)</windchill_string>").getWindchillString());
    }

    private static CurrentObservation observation(String children) throws Exception {
        return new CurrObservationXmlParser().parse(xml("<current_observation>"
                + "<station_id>KORD</station_id>" + children + "</current_observation>"));
    }

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
