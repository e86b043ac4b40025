// Stand-in for the Niagara framework.
package javax.baja.xml;

public class XText
{
  private final String s;

  XText(String s) { this.s = s; }

  public String string() { return s; }
}
