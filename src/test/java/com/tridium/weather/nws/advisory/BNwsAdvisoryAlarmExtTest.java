/*
 * Tests advisory fetching through provider.updateReport with station KORD, whose zone is ILZ014.
 * The served feed lists detail pages, and each test checks which advisories end up in the report,
 * fresh or stale. JUnit builds a new instance per test, so each test starts with an empty report.
 */
package com.tridium.weather.nws.advisory;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.weather.nws.BNwsWeatherProvider;
import com.tridium.weather.nws.TestServer;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BajaException;
import javax.baja.weather.BWeatherReport;
import javax.baja.weather.BWeatherState;
import javax.baja.weather.advisory.BAdvisory;
import javax.baja.weather.advisory.BAdvisoryCertainty;
import javax.baja.weather.advisory.BAdvisorySeverity;
import javax.baja.weather.advisory.BAdvisoryUrgency;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class BNwsAdvisoryAlarmExtTest
{
  BWeatherReport report = new BWeatherReport();
  BNwsWeatherProvider provider = new BNwsWeatherProvider();
  BNwsAdvisoryAlarmExt ext = new BNwsAdvisoryAlarmExt();

  /** The feed lists the given details with an urgency, and detail U without one. */
  static void feed(String... ids)
  {
    // U's entry carries no cap:urgency, and U is expected not to appear.
    String entries = "<entry><link href=\"http://alerts.weather.gov/cap/U?x=U\"/></entry>";
    // TestServer matches paths only and ignores the ?x= query, so the link still reaches the /cap/
    // id page.
    for (String id : ids)
      entries += "<entry><link href=\"http://alerts.weather.gov/cap/" + id + "?x=" + id + "\"/><cap:urgency>Expected</cap:urgency></entry>";
    TestServer.page("/cap/wwaatmget.php", "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:cap=\"urn:oasis:names:tc:emergency:cap:1.1\">" + entries + "</feed>");
  }

  static void detail(String id, String status, String scope, String event)
  {
    TestServer.page("/cap/" + id, "<alert xmlns=\"urn:oasis:names:tc:emergency:cap:1.1\"><identifier>" + id + "</identifier><status>" + status
      + "</status><scope>" + scope + "</scope><info><event>" + event + "</event><severity>Severe</severity><certainty>Likely</certainty>"
      + "<effective>2026-12-17T09:00:00-06:00</effective><expires>2026-12-18T06:00:00-06:00</expires>"
      + "<description>Heavy snow</description><instruction>Stay inside</instruction></info></alert>");
  }

  /**
   * Ids of advisories whose stale flag equals the argument, in child order.
   */
  List<String> advisories(boolean stale)
  {
    List<String> ids = new ArrayList<>();
    for (Object o : report.getCurrent().getAdvisories().getChildren(BAdvisory.class))
      if (((BAdvisory)o).getStatus().isStale() == stale)
        ids.add(((BAdvisory)o).getId().toString());
    return ids;
  }

  @BeforeEach
  public void join()
  {
    report.add("nws", provider);
    provider.add("advisories", ext);
    provider.setStationId("KORD");
    detail("A", "Actual", "Public", "Tornado Warning");
    detail("B", "Actual", "Public", "Heat Advisory");
    detail("U", "Actual", "Public", "Flood Warning");
    // X is an Exercise and P is Restricted, and only the Actual, Public details A and B are
    // expected back.
    detail("X", "Exercise", "Public", "Tornado Warning");
    detail("P", "Actual", "Restricted", "Tornado Warning");
  }

  @Test
  public void providerReadsActualPublicAdvisoriesOfTheZone()
    throws Exception
  {
    feed("A", "B", "X", "P");
    provider.updateReport();

    assertEquals("ILZ014", ext.getAdvisoryZone());
    assertEquals(List.of("A", "B"), advisories(false));
    BAdvisory a = (BAdvisory)report.getCurrent().getAdvisories().getChildren(BAdvisory.class).get(0);
    assertEquals("Tornado Warning", a.getWeatherSummary().getValue());
    // The event Tornado Warning contains tornado.
    assertEquals(BWeatherState.tornado, a.getState().getValue());
    assertEquals(BAdvisoryUrgency.expected, a.getUrgency().getValue());
    assertEquals(BAdvisorySeverity.severe, a.getSeverity().getValue());
    assertEquals(BAdvisoryCertainty.likely, a.getCertainty().getValue());
    // 09:00 at offset -06:00 is 15:00 UTC.
    assertEquals("2026-12-17T15:00:00Z", a.getEffective().toString());
    assertEquals("2026-12-18T12:00:00Z", a.getExpires().toString());
    assertEquals("Heavy snow", a.getDescription().getValue());
    assertEquals("Stay inside", a.getInstructions().getValue());
    BAdvisory b = (BAdvisory)report.getCurrent().getAdvisories().getChildren(BAdvisory.class).get(1);
    // The event Heat Advisory holds no state name, while the description Heavy snow holds snow.
    assertEquals(BWeatherState.snow, b.getState().getValue());
  }

  @Test
  public void laterPassesRemoveStaleAndKeepAdvisories()
    throws Exception
  {
    feed("A", "B");
    provider.updateReport();
    // A failing feed leaves the earlier advisories in place but marks them stale.
    TestServer.pages.put("/cap/wwaatmget.php", x -> TestServer.reply(x, 500, ""));
    provider.updateReport();
    assertEquals(List.of("A", "B"), advisories(true));

    feed("A");
    provider.updateReport();
    // B is missing from the new feed, so it is removed rather than kept stale.
    assertEquals(List.of("A"), advisories(false));
    assertEquals(List.of(), advisories(true));

    // With the extension disabled, the empty feed does not clear A.
    ext.setEnabled(false);
    feed();
    provider.updateReport();
    assertEquals(List.of("A"), advisories(false));
  }

  @Test
  public void stationWithoutZoneFetchesNothingAndUnknownStationFails()
    throws Exception
  {
    feed("A");
    // KEYW is a known station that gives an empty zone and no advisories.
    provider.setStationId("KEYW");
    provider.updateReport();
    assertEquals("", ext.getAdvisoryZone());
    assertEquals(List.of(), advisories(false));

    provider.setStationId("KXYZ");
    // KXYZ is not in the station list, so updateReport throws before any fetch.
    assertThrows(BajaException.class, provider::updateReport);
  }
}
