package com.tridium.weather.nws;

import com.tridium.weather.nws.advisory.BNwsAdvisoryAlarmExt;

import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BajaException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.weather.BWeatherReport;

/**
 * Updates its parent weather report from the NWS for one station. Its BNwsAdvisoryAlarmExt
 * children fetch the station zone's advisories.
 */
public class BNwsWeatherProvider extends BComponent
{
  /** Socket timeouts in milliseconds. */
  public static final int READ_TIMEOUT = 30000;
  public static final int CONNECT_TIMEOUT = 30000;

  ////////////////////////////////////////////////////////////////
  // Station Id
  ////////////////////////////////////////////////////////////////

  public static final Property stationId = newProperty(0, BString.DEFAULT.toString(), null);

  /**
   * Get the <code>stationId</code> property.
   *
   * @return the NWS station id, such as KORD
   */
  public String getStationId() { return getString(stationId); }

  /**
   * Set the <code>stationId</code> property.
   *
   * @param id the NWS station id to report on
   */
  public void setStationId(String id) { setString(stationId, id, null); }

  ////////////////////////////////////////////////////////////////
  // Advisories Server
  ////////////////////////////////////////////////////////////////

  public static final Property advisoriesServer = newProperty(0, "alerts.weather.gov", null);

  /**
   * Get the <code>advisoriesServer</code> property.
   *
   * @return the host of the NWS CAP feed
   */
  public String getAdvisoriesServer() { return getString(advisoriesServer); }

  /**
   * Set the <code>advisoriesServer</code> property.
   *
   * @param host the host of the NWS CAP feed
   */
  public void setAdvisoriesServer(String host) { setString(advisoriesServer, host, null); }

  ////////////////////////////////////////////////////////////////
  // Advisories Path
  ////////////////////////////////////////////////////////////////

  public static final Property advisoriesPath = newProperty(0, "/cap/", null);

  /**
   * Get the <code>advisoriesPath</code> property.
   *
   * @return the path of the NWS CAP feed on its server
   */
  public String getAdvisoriesPath() { return getString(advisoriesPath); }

  /**
   * Set the <code>advisoriesPath</code> property.
   *
   * @param path the path of the NWS CAP feed on its server
   */
  public void setAdvisoriesPath(String path) { setString(advisoriesPath, path, null); }

  ////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BNwsWeatherProvider.class);

  public Type getType() { return TYPE; }

  /**
   * Updates the parent report: each advisory extension gets the station's zone and fetches its
   * advisories.
   */
  public void updateReport()
    throws Exception
  {
    BWeatherReport report = (BWeatherReport)getParent();
    NwsStationList.Station station = getStationList().getStation(getStationId());
    if (station == null)
    {
      throw new BajaException("Unknown NWS station " + getStationId(), null);
    }

    for (Object o : getChildren(BNwsAdvisoryAlarmExt.class))
    {
      BNwsAdvisoryAlarmExt ext = (BNwsAdvisoryAlarmExt)o;
      ext.setAdvisoryZone(station.zone);
      ext.getAdvisories(this, report.getCurrent(), station);
    }
  }

  private static synchronized NwsStationList getStationList()
    throws Exception
  {
    if (stationList == null)
    {
      stationList = new NwsStationList();
    }
    return stationList;
  }

  private static NwsStationList stationList;
}
