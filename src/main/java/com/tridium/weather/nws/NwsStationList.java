package com.tridium.weather.nws;

import java.util.HashMap;

import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * The NWS stations by id, read from the nwsStationList.xml resource that NwsStationListLoader
 * writes.
 */
public class NwsStationList
{
  private final HashMap stations = new HashMap();

  public NwsStationList()
    throws Exception
  {
    XElem[] children = XParser.make(NwsStationList.class.getResourceAsStream("nwsStationList.xml")).parse().elems("s");
    for(int i = 0; i < children.length; i++)
    {
      stations.put(children[i].get("i"), new Station(children[i].get("n"), children[i].get("z")));
    }
  }

  /**
   * Returns the station with the given id, or null if there is none.
   */
  public Station getStation(String id)
  {
    return (Station)stations.get(id);
  }

  public static class Station
  {
    public String name;
    public String zone;

    public Station(String name, String zone)
    {
      this.name = name;
      this.zone = zone;
    }
  }
}
