// Stand-in for the Niagara framework.
package javax.baja.weather.advisory;

import javax.baja.sys.BComponent;

public class BAdvisoryContainer extends BComponent
{
  /** Adds the advisory, replacing one with the same id. */
  public void advisory(BAdvisory adv) { add(adv.getId().toString(), adv); }
}
