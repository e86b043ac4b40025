// Stand-in for the Niagara framework.
package javax.baja.util;

public class BFormat
{
  private BFormat() {}

  public static BFormat make(String pattern) { return new BFormat(); }
}
