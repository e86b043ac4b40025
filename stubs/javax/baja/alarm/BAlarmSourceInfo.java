// Stand-in for the Niagara framework.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.util.BFormat;

public class BAlarmSourceInfo extends BComponent
{
  public static final Property toFaultText = newProperty(0, "", null);
  public static final Property toOffnormalText = newProperty(0, "", null);

  /**
   * Empty here, while Niagara's setFlags sets slot flags.
   */
  public void setFlags(Property p, int flags) {}

  public void setSourceName(BFormat sourceName) {}
}
