// Stand-in for the Niagara framework.
package javax.baja.weather.advisory;

public enum BAdvisoryCertainty
{
  observed, likely, possible, unlikely, unknown;

  public static BAdvisoryCertainty make(String tag) { return valueOf(tag); }
}
