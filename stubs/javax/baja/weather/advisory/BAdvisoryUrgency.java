// Stand-in for the Niagara framework.
package javax.baja.weather.advisory;

public enum BAdvisoryUrgency
{
  immediate, expected, future, past, unknown;

  public static BAdvisoryUrgency make(String tag) { return valueOf(tag); }
}
