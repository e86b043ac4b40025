/*
 * Fetches the advisory feed for a station's zone and keeps the advisories under the weather
 * report's current conditions in step with it. getAdvisories needs this component to sit under a
 * BNwsWeatherProvider whose parent is a BWeatherReport, since it casts both. The summary feed
 * lists entries, and the detail document linked from each entry is fetched through the getFeed
 * overloads and turned into a BAdvisory. Every advisory built in one pass carries that pass's
 * timestamp, and afterwards any advisory with an earlier update time is removed.
 */
package com.tridium.weather.nws.advisory;

import com.tridium.weather.nws.BNwsWeatherProvider;
import com.tridium.weather.nws.FeedReader;
import com.tridium.weather.nws.NwsStationList;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BajaException;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.weather.BCurrentConditions;
import javax.baja.weather.BWeatherReport;
import javax.baja.weather.BWeatherService;
import javax.baja.weather.BWeatherState;
import javax.baja.weather.advisory.BAdvisory;
import javax.baja.weather.advisory.BAdvisoryCertainty;
import javax.baja.weather.advisory.BAdvisoryContainer;
import javax.baja.weather.advisory.BAdvisorySeverity;
import javax.baja.weather.advisory.BAdvisoryUrgency;
import javax.baja.xml.XElem;

public class BNwsAdvisoryAlarmExt extends BComponent {

  ////////////////////////////////////////////////////////////////
  // Enabled
  ////////////////////////////////////////////////////////////////

  public static final Property enabled = newProperty(0, true, null);

  /**
   * Get the <code>enabled</code> property.
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the <code>enabled</code> property.
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  ////////////////////////////////////////////////////////////////
  // Advisory Zone
  ////////////////////////////////////////////////////////////////

  public static final Property advisoryZone = newProperty(4, BString.DEFAULT.toString(), null);

  /**
   * Get the <code>advisoryZone</code> property.
   *
   * @return the NWS Advisory zone
   */
  public String getAdvisoryZone() { return getString(advisoryZone); }

  /**
   * Set the <code>advisoryZone</code> property.
   *
   * @param zone sets the NWS Advisory zone to retrieve the advisory from
   */
  public void setAdvisoryZone(String zone) { setString(advisoryZone, zone, null); }


  ////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BNwsAdvisoryAlarmExt.class);

  public Type getType() { return TYPE; }

  /**
   * Each call returns a new BAlarmSourceInfo; its source name format resolves the display name
   * three parents up from the alarm source.
   */
  static BAlarmSourceInfo initAlarmSourceInfo()
  {
    BAlarmSourceInfo sourceInfo = new BAlarmSourceInfo();
    sourceInfo.setFlags(BAlarmSourceInfo.toFaultText, 4);
    sourceInfo.setFlags(BAlarmSourceInfo.toOffnormalText, 4);
    sourceInfo.setSourceName(BFormat.make("%parent.parent.parent.displayName%"));

    return sourceInfo;
  }

  XElem getFeed(NwsStationList.Station station) throws Exception
  {
    BNwsWeatherProvider provider = (BNwsWeatherProvider) getParent();
    // The provider supplies the server and base path, and the station's zone is appended as the x
    // query value.
    String path = provider.getAdvisoriesPath() + "wwaatmget.php?x=" + station.zone;

    return getFeed(station, provider.getAdvisoriesServer(), path);
  }

  XElem getFeed(NwsStationList.Station station, String host, String path) throws Exception
  {
    return getFeed(station, host, path, true);
  }

  XElem getFeed(NwsStationList.Station station, String host, String path, boolean useCache) throws Exception
  {
    try
    {
      // Every fetch goes through FeedReader with up to MAX_REDIRECTS redirects. Only IOException
      // is wrapped in a BajaException; other exceptions pass through unchanged, and the shorter
      // overload passes useCache as true.
      return FeedReader.getFeed(host, path, MAX_REDIRECTS, useCache);
    }
    catch(IOException e)
    {
      throw new BajaException("Unable to get NWS Advisory Feed", e);
    }
  }

  private static final int MAX_REDIRECTS = 5;
  public void getAdvisories(BNwsWeatherProvider parent, BCurrentConditions condition, NwsStationList.Station station)
          throws Exception
  {
    // A disabled extension leaves existing advisories untouched, neither marked stale nor removed.
    if (!getEnabled()) {
      return;
    }

    //Return if no zone is returned for the current conditions
    if(station.zone == null || station.zone.length() == 0){
      // With no zone there is nothing to fetch, so the zone property is reset and the current
      // advisories are left as they are.
      this.setAdvisoryZone(BString.DEFAULT.toString());
      return;
    }

    // Try to fetch the advisories; if that fails mark the existing advisories stale
    XElem alertFeed = null;
    try
    {
      // Existing advisories are cleared of the stale flag only after the summary feed loads. If
      // the fetch throws, the catch marks each one stale and returns before the cleanup step, so
      // they stay visible but flagged.
      alertFeed = getFeed(station);
      //Set the advisories to stale and then un-stale them on a successful read of the advisory
      for (Object o : ((BWeatherReport) getParent().getParent()).getCurrent().getAdvisories().getChildren(BAdvisory.class)) {
        BAdvisory adv = (BAdvisory) o;
         adv.setStatus(BStatus.makeStale(adv.getStatus(), false));
      }

    }
    catch (Exception e)
    {
      BWeatherService.log.warning("Unable to load advisories for zone " + station.zone, e);
      for (Object o : ((BWeatherReport) getParent().getParent()).getCurrent().getAdvisories().getChildren(BAdvisory.class)) {
        BAdvisory adv = (BAdvisory) o;
        adv.setStatus(BStatus.makeStale(adv.getStatus(), true));
      }
      return;
    }

    XElem[] alerts = alertFeed.elems("entry");
    // One timestamp serves the whole pass: each advisory built below is stamped with it, and the
    // cleanup at the end compares against it.
    BAbsTime timeStamp = BAbsTime.now();

    for (int j = 0; j < alerts.length; j++)
    {
      try
      {
        // Entries without an urgency element are skipped without fetching their details.
        if (alerts[j].elem("urgency") != null)
        {
          BAdvisory advisory = new BAdvisory();
          advisory.getUrgency().setValue(BAdvisoryUrgency.make(alerts[j].elem("urgency").string().toLowerCase()));
          advisory.setLastUpdate(timeStamp);

          URL url = new URL(alerts[j].elem("link").get("href"));
          // The detail URL comes from the entry's link href. alertFeed is reused for the detail
          // document, which does not disturb the loop because the entry array was already taken
          // from the summary.
          alertFeed = getFeed(station, url.getHost(), url.getPath() + '?' + url.getQuery());

          try
          {
            XElem info = alertFeed.elem("info");
            // When the detail has no info element, the advisory is still added, carrying only its
            // urgency and timestamp.
            if(info != null)
            {
              // Details that are not Actual or not Public are skipped by continue before the
              // advisory reaches the container.
              if (!alertFeed.elem("status").string().equals("Actual"))
              {
                continue;
              }

              if(!alertFeed.elem("scope").string().equals("Public"))
              {
                continue;
              }           
              advisory.setId(BString.make(alertFeed.elem("identifier").string()));
              advisory.getWeatherSummary().setValue(info.elem("event").string());

              BWeatherState weatherState = BWeatherState.make(info.elem("event").string());
              //There are cases where the state is unknown, for example Heat Advisory.  Then the
              //state is taken from the description, and the event string still has the actual
              //advisory string.
              if(weatherState.equals(BWeatherState.unknown)){
                if(info.elem("description") != null && info.elem("description").string() != null)
                  weatherState = BWeatherState.make(info.elem("description").string());
              }
              advisory.getState().setValue(weatherState);

              // A missing element or an unparsable time here throws, which ends the whole pass
              // through the catches below.
              advisory.setExpires(BAbsTime.make(info.elem("expires").string()));
              advisory.setEffective(BAbsTime.make(info.elem("effective").string()));

              if(info.elem("description") != null && info.elem("description").string() != null){
                advisory.getDescription().setValue(info.elem("description").string());
              }

              if(info.elem("instruction") != null && info.elem("instruction").string() != null){
                advisory.getInstructions().setValue(info.elem("instruction").string());
              }

              if(info.elem("severity") != null)
              {
                advisory.getSeverity().setValue(BAdvisorySeverity.make(info.elem("severity").string().toLowerCase()));
              }

              if(info.elem("certainty") != null)
              {
                advisory.getCertainty().setValue(BAdvisoryCertainty.make(info.elem("certainty").string().toLowerCase()));
              }
            }            
            ((BWeatherReport) getParent().getParent()).getCurrent().getAdvisories().advisory(advisory);
          }
          catch (Exception e)
          {
            // A failure in any one entry is rethrown rather than skipped, so later entries are not
            // processed and the cleanup does not run for this pass.
            throw new BajaException("Unable to process weather advisory details.", e);
          }
        }      
      }
      catch (Exception e)
      {
        throw new BajaException("Unable to process weather advisory.", e);
      }
    }

    //Unset any advisories that haven't been updated (i.e. they have been removed from the feed)
    BAdvisoryContainer advisories = ((BWeatherReport) getParent().getParent()).getCurrent().getAdvisories();
    // Old advisories are collected first and removed after the cursor finishes, so the container
    // is not changed while its properties are being walked.
    SlotCursor cursor = advisories.getProperties();
    LinkedList toRemove = new LinkedList();
    while(cursor.next(BAdvisory.class))
    {
      BAdvisory advisory = (BAdvisory) cursor.get();
      // isBefore is strict, so advisories stamped with this pass's timeStamp stay; one last
      // updated in an earlier pass is removed.
      if(advisory.getLastUpdate().isBefore(timeStamp)){
        toRemove.add(advisory);
      }
    }

    //Remove the old advisories.
    for(Object o : toRemove){
      BAdvisory advisory = (BAdvisory) o;
      advisories.remove(advisory);
    }
  }
}
