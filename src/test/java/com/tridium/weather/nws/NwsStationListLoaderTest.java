/*
 * Runs NwsStationListLoader.main against served zip, zone and station files, then checks the XML
 * list and the KML placemarks it writes to two temp files.
 */
package com.tridium.weather.nws;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NwsStationListLoaderTest
{
  /**
   * Builds one fixed-width line of state, five-digit zip and 129 blanks, then latitude in 10
   * columns and longitude in 11, so the latitude fills columns 137 to 146.
   */
  static String zip(String zip, double lat, double lon)
  {
    return String.format("IL%s%129s%10.6f%11.6f\n", zip, "", lat, lon);
  }

  static String station(String id, String state, String name, double lat, double lon)
  {
    // The name goes in unescaped, so callers pass entities where XML needs them.
    return "<station><station_id>" + id + "</station_id><state>" + state + "</state><station_name>" + name
      + "</station_name><latitude>" + lat + "</latitude><longitude>" + lon + "</longitude></station>";
  }

  @Test
  public void writesNearestZoneAndZipSortedByStateThenId(@TempDir File dir)
    throws Exception
  {
    TestServer.page("/tiger/tms/gazetteer/zcta5.txt", zip("60638", 41.781, -87.77) + zip("60666", 41.978, -87.904) + zip("53704", 43.137, -89.35));
    // The ILZ012 line has no numeric latitude, and no station gets that zone.
    TestServer.page("/geodata/catalog/wsom/data/bp15de11.dbx",
      "IL|013|LOT|Kane|IL013|Kane|17089|C|ne|41.94|-88.43\n"
      + "IL|012|LOT|Bad|IL012|Bad|17000|C|ne|north|-88.0\n"
      + "IL|014|LOT|Cook|IL014|Cook|17031|C|ne|41.84|-87.82\n"
      + "WI|064|MKX|Dane|WI064|Dane|55025|C|sc|43.07|-89.42\n");
    TestServer.page("/xml/current_obs/index.xml", "<wx_station_index>"
      + station("KORD", "IL", "O Hare", 41.98, -87.9) + station("KMSN", "WI", "Madison", 43.14, -89.35)
      + station("KZRO", "IL", "Nowhere", 0, 0) + station("KCWA", "WI", "Far North", 44.51, -89.35)
      + station("KLOT", "IL", "Romeoville &amp; \"Lewis\" &lt;LOT&gt;", 41.6, -88.1) + "</wx_station_index>");

    File xml = new File(dir, "list.xml"), kml = new File(dir, "list.kml");
    NwsStationListLoader.main(new String[] { xml.getPath(), kml.getPath() });

    // KLOT gets ILZ014 because Cook lies at a squared distance of 0.136 against Kane's 0.2245, and
    // zip 60638 at 0.1417 beats 60666 at 0.1813. KCWA is about 1.37 degrees from the nearest zone
    // or zip and gets neither, KZRO at 0,0 is left out, and lines sort by state, then id.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<nwsStationList>\n"
      + "\t<s s=\"IL\" i=\"KLOT\" n=\"Romeoville &amp; &quot;Lewis&quot; &lt;LOT&gt;\" x=\"41.6\" y=\"-88.1\" z=\"ILZ014\" c=\"60638\" />\n"
      + "\t<s s=\"IL\" i=\"KORD\" n=\"Chicago O'Hare International Airport\" x=\"41.98\" y=\"-87.9\" z=\"ILZ014\" c=\"60666\" />\n"
      + "\t<s s=\"WI\" i=\"KCWA\" n=\"Far North\" x=\"44.51\" y=\"-89.35\" />\n"
      + "\t<s s=\"WI\" i=\"KMSN\" n=\"Madison, Dane County Regional Airport\" x=\"43.14\" y=\"-89.35\" z=\"WIZ064\" c=\"53704\" />\n"
      + "</nwsStationList>\n", Files.readString(xml.toPath()));
    String placemarks = Files.readString(kml.toPath());
    assertTrue(placemarks.contains("<name>Chicago O'Hare International Airport [KORD]</name>\n\t\t\t<Point>\n\t\t\t\t<coordinates>-87.9,41.98,0</coordinates>"));
    assertTrue(placemarks.contains("<name>Romeoville &amp; &quot;Lewis&quot; &lt;LOT&gt; [KLOT]</name>"));
    // Splitting on <Placemark> gives one piece more than the count, so 4 means KZRO has no
    // placemark.
    assertEquals(4, placemarks.split("<Placemark>").length - 1);
  }
}
