// Stand-in for the Niagara framework.
package javax.baja.weather.advisory;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;

public class BAdvisory extends BComponent
{
  private BString id = BString.DEFAULT;
  /**
   * These times start out null in this stub, unlike Niagara, where a component property never
   * holds null, so the real getters return a value from the start.
   */
  private BAbsTime effective, expires, lastUpdate;
  private BStatus status = BStatus.ok;
  private final BStatusValue urgency = new BStatusValue(), severity = new BStatusValue(),
    certainty = new BStatusValue(), state = new BStatusValue(), weatherSummary = new BStatusValue(),
    description = new BStatusValue(), instructions = new BStatusValue();

  public BString getId() { return id; }
  public void setId(BString v) { id = v; }
  public BAbsTime getEffective() { return effective; }
  public void setEffective(BAbsTime v) { effective = v; }
  public BAbsTime getExpires() { return expires; }
  public void setExpires(BAbsTime v) { expires = v; }
  public BAbsTime getLastUpdate() { return lastUpdate; }
  public void setLastUpdate(BAbsTime v) { lastUpdate = v; }
  public BStatus getStatus() { return status; }
  public void setStatus(BStatus v) { status = v; }
  public BStatusValue getUrgency() { return urgency; }
  public BStatusValue getSeverity() { return severity; }
  public BStatusValue getCertainty() { return certainty; }
  public BStatusValue getState() { return state; }
  public BStatusValue getWeatherSummary() { return weatherSummary; }
  public BStatusValue getDescription() { return description; }
  public BStatusValue getInstructions() { return instructions; }
}
