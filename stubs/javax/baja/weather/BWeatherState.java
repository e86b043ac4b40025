// Stand-in for the Niagara framework.
package javax.baja.weather;

public enum BWeatherState
{
  unknown, tornado, thunderstorm, snow, rain, wind, fog;

  /** The first state whose name the text holds, ignoring case, else unknown. */
  public static BWeatherState make(String text)
  {
    for (BWeatherState s : values())
      if (text.toLowerCase().contains(s.name())) return s;
    return unknown;
  }
}
