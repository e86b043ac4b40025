// Stand-in for the Niagara framework.
package javax.baja.sys;

public class BString
{
  public static final BString DEFAULT = make("");

  private final String s;

  private BString(String s) { this.s = s; }

  public static BString make(String s) { return new BString(s); }

  public String toString() { return s; }
}
