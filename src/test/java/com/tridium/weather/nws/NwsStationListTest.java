/*
 * Reads the shipped station resource, looks up KMDW's name and zone, and checks that an unknown id
 * gives null.
 */
package com.tridium.weather.nws;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class NwsStationListTest
{
  @Test
  public void looksUpShippedStations()
    throws Exception
  {
    NwsStationList list = new NwsStationList();
    assertEquals("Chicago Midway Airport", list.getStation("KMDW").name);
    assertEquals("ILZ014", list.getStation("KMDW").zone);
    assertNull(list.getStation("KXYZ"));
  }
}
