// Stand-in for the Niagara framework.
package javax.baja.weather.advisory;

public enum BAdvisorySeverity
{
  extreme, severe, moderate, minor, unknown;

  public static BAdvisorySeverity make(String tag) { return valueOf(tag); }
}
