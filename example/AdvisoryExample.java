import com.tridium.weather.nws.BNwsWeatherProvider;
import com.tridium.weather.nws.advisory.BNwsAdvisoryAlarmExt;

import javax.baja.weather.BWeatherReport;
import javax.baja.weather.advisory.BAdvisory;

/**
 * Plays the station's part: a weather report with an NWS provider and its advisory extension,
 * updated once for the station id given as the argument, such as KORD.
 */
public class AdvisoryExample
{
  public static void main(String[] args)
    throws Exception
  {
    BWeatherReport report = new BWeatherReport();
    BNwsWeatherProvider provider = new BNwsWeatherProvider();
    BNwsAdvisoryAlarmExt ext = new BNwsAdvisoryAlarmExt();
    report.add("nws", provider);
    provider.add("advisories", ext);
    provider.setStationId(args[0]);
    provider.updateReport();

    System.out.println("advisoryZone: " + ext.getAdvisoryZone());
    for (Object o : report.getCurrent().getAdvisories().getChildren(BAdvisory.class))
    {
      BAdvisory adv = (BAdvisory)o;
      System.out.println(adv.getId() + ": " + adv.getWeatherSummary().getValue()
        + ", state " + adv.getState().getValue() + ", urgency " + adv.getUrgency().getValue()
        + ", severity " + adv.getSeverity().getValue() + ", certainty " + adv.getCertainty().getValue()
        + ", effective " + adv.getEffective() + ", expires " + adv.getExpires()
        + ", stale " + adv.getStatus().isStale());
    }
  }
}
