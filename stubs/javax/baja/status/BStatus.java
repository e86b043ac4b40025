// Stand-in for the Niagara framework: a status with only its stale flag.
package javax.baja.status;

public class BStatus
{
  public static final BStatus ok = new BStatus(false);

  private final boolean stale;

  private BStatus(boolean stale) { this.stale = stale; }

  public static BStatus makeStale(BStatus status, boolean stale) { return new BStatus(stale); }

  public boolean isStale() { return stale; }
}
