// Stand-in for the Niagara framework.
package javax.baja.weather;

public class BWeatherService
{
  public static final Log log = new Log();

  public static class Log
  {
    public void warning(String message, Throwable t) { System.err.println(message + ": " + t); }
  }
}
