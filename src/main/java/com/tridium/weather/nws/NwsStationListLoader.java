/*
 * Builds a station index from three downloaded public data sets and writes it out as an XML list
 * and a KML placemark file. main runs its steps strictly in order. Zip code centroids, advisory
 * zones and current-observation stations are each fetched through loadUrl into a list. Each
 * station is then linked to its nearest zone and nearest zip code by great-circle distance, and
 * the stations are sorted and written out. ZipCode, AlertZone and Station all implement Position
 * so that the one distance method can compare any pair.
 */
package com.tridium.weather.nws;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import javax.baja.naming.BIpHost;
import javax.baja.net.HttpConnection;
import javax.baja.sys.BajaException;
import javax.baja.util.SortUtil;
import javax.baja.util.TextUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XText;

public class NwsStationListLoader
{

  public static void main(String[] args)
    throws Exception
  {
    NwsStationList nwsList = new NwsStationList();

    // load zip data
    System.out.print("Loading zip code data...");
    LinkedList zipCodes = new LinkedList();

    HttpConnection zipConnection = loadUrl("http://www.census.gov:80/tiger/tms/gazetteer/zcta5.txt");
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(zipConnection.getInputStream()));
      String line;
      while((line = reader.readLine()) != null)
      {
        // Each line is read by fixed character columns: 2 to 6 give the code, 136 to 145 the
        // latitude and 146 to 156 the longitude, in the ZipCode(code, y, x) argument order. A
        // short line or a non-numeric column throws and ends the whole run, unlike the zone loop
        // below.
        zipCodes.add(new ZipCode(
          line.substring(2, 7).trim(),
          Double.parseDouble(line.substring(136, 146).trim()),
          Double.parseDouble(line.substring(146, 157).trim())));
      }
    }
    finally
    {
      zipConnection.close();
    }

    System.out.println("done");

    // load NWS alert zone data
    System.out.print("Loading weather advisory zones...");
    LinkedList alertZones = new LinkedList();

    HttpConnection alertZoneConnection = loadUrl("http://www.nws.noaa.gov:80/geodata/catalog/wsom/data/bp15de11.dbx");

    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(alertZoneConnection.getInputStream()));
      String line;
      while((line = reader.readLine()) != null){
        try{
          // A line is kept only if field 4 is longer than two characters. The AlertZone takes
          // field 3 as its description, fields 0 and 1 for its id, and fields 9 and 10 as latitude
          // and longitude.
          String[] fields = TextUtil.split(line, '|');
          // skip lines without enough fields or without a proper description
          if(fields.length >= 10  && fields[4].length() > 2){
            alertZones.add(new AlertZone(fields[3],
             // zone id is the state followed by 'Z' and the zone number
             fields[0] + 'Z' + fields[1],
             Double.parseDouble(fields[9]),
             Double.parseDouble(fields[10])));
          }
        }
        catch (Exception ex){
        	// A parse or index failure on one line is reported on the progress line and the loop
        	// goes on, so a bad record drops only that zone.
        	System.out.print("unable to process: " + line + "...");
        }
      }
    }
    finally
    {
      alertZoneConnection.close();
    }
    System.out.println("done");

    // load NWS data
    System.out.print("Loading NWS station data...");
    LinkedList stations = new LinkedList();
    HttpConnection conditionsConnection = loadUrl("http://www.weather.gov:80/xml/current_obs/index.xml");
    try
    {
      XElem[] children = XParser.make(conditionsConnection.getInputStream()).parse().elems("station");

      XText text;
      String code;
      double lat;
      double lon;
      String name;
      for(int i = 0; i < children.length; i++)
      {
        text = children[i].elem("station_id").text();

        // A station_id element with no text is skipped rather than producing a station with a null
        // id.
        if(text == null)
        {
          continue;
        }
          code = text.string();

          lat = Double.parseDouble(children[i].elem("latitude").text().string());
          lon = Double.parseDouble(children[i].elem("longitude").text().string());

          // A position of exactly 0,0 is treated as having no coordinates, so the station is
          // dropped before it can be matched to a zone or zip code.
          if ((lat == 0) && (lon == 0))
            continue;

          String state = children[i].elem("state").text().string();

          // The name already held in NwsStationList for this id is preferred; only unknown ids
          // take station_name from the feed.
          NwsStationList.Station knownStation = nwsList.getStation(code);
          if (knownStation == null)
            name = children[i].elem("station_name").text().string();
          else
            name = knownStation.name;

          stations.add(new Station(code, state, name, lat, lon));
      }
    }
    finally
    {
      conditionsConnection.close();
    }

    System.out.println("done");

    // correlate the three data sets
    System.out.print("Correlating data...");
    Station station;
    AlertZone alertZone;
    Iterator iterator;
    double distance;
    double alertZoneDistance;
    for(iterator = stations.iterator(); iterator.hasNext(); )
    {
      station = (Station)iterator.next();
      // The best match is reset for each station. Every station scans the full zone list and then
      // the full zip list, so the cost is stations times (zones plus zips) distance calls.
      alertZoneDistance = Double.MAX_VALUE;
      alertZone = null;

      AlertZone zone;
      for (Iterator alertIt = alertZones.iterator(); alertIt.hasNext(); )
      {
        zone = (AlertZone)alertIt.next();

        // Keeps the closest zone that is also under 150 km; because the test is strict, the first
        // of two equally close zones wins. Example: zones at 40 km and then 30 km give the 30 km
        // one, while a lone zone at 160 km gives none and the z attribute is later omitted.
        if (((distance = distance(zone, station)) < alertZoneDistance) && (distance < 150.0D))
        {
          alertZone = zone;

          alertZoneDistance = distance;
        }
      }

      if(alertZone != null)
      {
        station.zone = alertZone;
      }

      // zip codes now
      double zipDistance = Double.MAX_VALUE;
      ZipCode zc, zipCode = null;
      for(Iterator zcIt = zipCodes.iterator(); zcIt.hasNext();)
      {
        zc = (ZipCode)zcIt.next();
        // Same nearest-within-150-km rule as for zones; no match leaves zipCode null, and the c
        // attribute is then omitted.
        if(((distance = distance(zc, station)) < zipDistance) && (distance < 150D))
        {
          zipCode = zc;
          zipDistance = distance;
        }
      }

      if(zipCode != null)
      {
        station.zipCode = zipCode;
      }
    }

    System.out.println("done");

    // sort!
    System.out.print("Sorting data...");
    Object[] sortedStations = stations.toArray();

    // Orders stations by state and, within one state, by id, both as plain String comparisons. For
    // example, "CA" sorts before "NY" whatever the ids, and two "CA" stations fall back to id
    // order.
    SortUtil.sort(sortedStations, sortedStations, new Comparator() {
      public final int compare(Object a, Object b)
      {
        Station stationA = (Station)a;
        Station stationB = (Station)b;
        // signum maps any state difference to 1 or -1, so only equal states reach the id
        // comparison.
        switch(Integer.signum(stationA.state.compareTo(stationB.state)))
        {
        case 1:
          return 1;

        case -1:
          return -1;

        case 0:
          return stationA.id.compareTo(stationB.id);
        }

        return 0;
      }

    });
    System.out.println("done");

    // write xml file
    System.out.print("Writing nwsStationList.xml file...");
    FileOutputStream xmlOutputStream;

    // The first argument, if given, names the XML output; a second argument names the KML output
    // below, so passing one argument still writes the KML to its default name.
    if (args.length > 0)
      xmlOutputStream = new FileOutputStream(args[0]);
    else
      xmlOutputStream = new FileOutputStream("nwsStationList.xml");

    PrintStream xmlStream = new PrintStream(xmlOutputStream, false, "UTF-8");

    xmlStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
    xmlStream.println("<nwsStationList>");

    for(int i = 0; i < sortedStations.length; i++)
    {
      station = (Station)sortedStations[i];
      // Each station becomes one element with short attribute names: s state, i id, n name, x
      // latitude, y longitude, z zone id, c zip code.
      xmlStream.print("\t<s ");
      xmlStream.print("s=\"" + station.state + "\" ");
      xmlStream.print("i=\"" + station.id + "\" ");

      // Only the name goes through escape; state, id, zone and zip values are written as they are.
      if ((station.descr != null) && (station.descr.length() > 0))
        xmlStream.print("n=\"" + escape(station.descr) + "\" ");

      // An unnamed station still gets an element, but with state and id only; its coordinates,
      // zone and zip are written only when it has a name.
      if ((station.descr != null) && (station.descr.length() > 0))
      {
        xmlStream.print("x=\"" + station.lat + "\" ");
        xmlStream.print("y=\"" + station.lon + "\" ");

        if(station.zone != null)
        {
          xmlStream.print("z=\"" + station.zone.zone + "\" ");
        }

        if(station.zipCode != null)
        {
          xmlStream.print("c=\"" + station.zipCode.code + "\" ");
        }
      }

      xmlStream.print("/>\n");
    }

    xmlStream.println("</nwsStationList>");

    xmlOutputStream.close();
    System.out.println("done");

    System.out.println("Reticulating splines...done");

    System.out.print("Writing nwsStationList.kml file...");
    FileOutputStream kmlOutputStream;

    if (args.length > 1)
      kmlOutputStream = new FileOutputStream(args[1]);
    else
      kmlOutputStream = new FileOutputStream("nwsStationList.kml");

    PrintStream kmlStream = new PrintStream(kmlOutputStream, false, "UTF-8");

    kmlStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
    kmlStream.println("<kml xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
    kmlStream.println("	<Document>");

    for(int i = 0; i < sortedStations.length; i++)
    {
      station = (Station)sortedStations[i];

      // Unnamed stations are left out of the KML entirely, matching the XML file, where they carry
      // no coordinates.
      if ((station.descr == null) || (station.descr.length() == 0))
        continue;

      kmlStream.println("		<Placemark>");
      kmlStream.println("			<name>" + escape(station.descr) + " [" + station.id + "]</name>");
      kmlStream.println("			<Point>");
      // KML coordinates go longitude first, then latitude, then altitude 0, the reverse of the x/y
      // order in the XML file.
      kmlStream.println("				<coordinates>" + station.lon + "," + station.lat + ",0</coordinates>");
      kmlStream.println("			</Point>");
      kmlStream.println("		</Placemark>");
    }

    kmlStream.println("	</Document>");
    kmlStream.println("</kml>");

    kmlOutputStream.close();

    System.out.println("done");
  }

  /**
   * Uses the spherical law of cosines. Both points are converted from degrees to radians, the
   * central angle is the acos of the combined sines and cosines, and that angle is scaled by 6371,
   * the mean Earth radius in kilometres. Example: two points one degree of latitude apart on one
   * meridian give about 111 km. For identical points, rounding can push the acos argument just
   * above 1 and give NaN, which fails both comparisons in the matching loops.
   */
  private static final double distance(Position p1, Position p2)
  {
    double factor = Math.PI / 180D;

    double lng1 = factor * p1.getLon();
    double lat1 = factor * p1.getLat();

    double lng2 = factor * p2.getLon();
    double lat2 = factor * p2.getLat();

    return Math.acos((Math.sin(lat1) * Math.sin(lat2))
      + (Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1))) * 6371D;
  }

  /**
   * Escapes the characters that XML reserves in text and quoted attributes.
   */
  private static final String escape(String text)
  {
    // & is replaced first so that the & of entities added by the later replacements is not escaped
    // again; a<b becomes a&lt;b, not a&amp;lt;b.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static final HttpConnection loadUrl(String urlString)
          throws Exception {
    URL url = new URL(urlString);

    // Only the URL's host, port and path are used, so any query part is not sent.
    HttpConnection feedConnection = new HttpConnection(new BIpHost(url.getHost()), url.getPort(), url.getPath());

    feedConnection.setTimeout(BNwsWeatherProvider.READ_TIMEOUT);
    feedConnection.connect(BNwsWeatherProvider.CONNECT_TIMEOUT);

    // Integer division groups the status by its hundreds digit: 200 gives 2 and passes, while 301
    // or 404 give 3 or 4 and throw with the status code and message, the URL being the cause's
    // message.
    if(feedConnection.getStatusCode() / 100 != 2)
    {
      throw new BajaException("" + feedConnection.getStatusCode() + ' ' + feedConnection.getStatusMessage(), new Exception(url.toString()));
    }
    return feedConnection;
  }


  private static class ZipCode
    implements Position
  {
    String code;

    double lat; // y
    double lon; // x

    public String toString()
    {
      return code;
    }

    // Implementation of Position
    public double getLon(){
      return lon;
    }

    public double getLat(){
      return lat;
    }

    public ZipCode(String code, double y, double x)
    {
      this.code = code;
      this.lat = y;
      this.lon = x;
    }
  }

  /**
   * zone and zipCode stay null until the correlation pass finds a match within range; descr holds
   * the name chosen in main.
   */
  private static class Station
    implements Position
  {
    String id;
    AlertZone zone;
    ZipCode zipCode;

    String state;
    String descr;
    double lat; // y
    double lon; // x

    public String toString()
    {
      StringBuffer buf = new StringBuffer();
      buf.append(id).append('\t')
          .append(zone.descr)
          .append(" (").append(zone.zone).append(") ")
          .append(distance(zone, this)).append(' ')
          .append(lat).append(',').append(lon);

      return buf.toString();
    }

    // Implementation of Position
    public double getLon(){
      return lon;
    }

    public double getLat(){
      return lat;
    }

    public Station(String id, String state, String descr, double y, double x)
    {
      this.id = id;
      this.state = state;
      this.lat = y;
      this.lon = x;
      this.descr = descr;
    }
  }

  private static class AlertZone
    implements Position
  {
    String zone;
    String descr;
    double lat; // y
    double lon; // x

    public double getLon(){
      return lon;
    }

    public double getLat(){
      return lat;
    }


    public AlertZone(String descr, String zone, double y, double x)
    {
      this.descr = descr;
      this.zone = zone;
      this.lat = y;
      this.lon = x;
    }
  }

  /**
   * Lets distance take zip codes, zones and stations alike, with latitude and longitude in
   * degrees.
   */
  private interface Position
  {
    double getLon();
    double getLat();
  }
}
