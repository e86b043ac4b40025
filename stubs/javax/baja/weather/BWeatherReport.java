// Stand-in for the Niagara framework.
package javax.baja.weather;

import javax.baja.sys.BComponent;

public class BWeatherReport extends BComponent
{
  private final BCurrentConditions current = new BCurrentConditions();

  public BCurrentConditions getCurrent() { return current; }
}
