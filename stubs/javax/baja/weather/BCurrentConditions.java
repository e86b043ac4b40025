// Stand-in for the Niagara framework.
package javax.baja.weather;

import javax.baja.weather.advisory.BAdvisoryContainer;

public class BCurrentConditions
{
  private final BAdvisoryContainer advisories = new BAdvisoryContainer();

  public BAdvisoryContainer getAdvisories() { return advisories; }
}
