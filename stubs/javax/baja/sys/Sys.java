// Stand-in for the Niagara framework.
package javax.baja.sys;

public class Sys
{
  public static Type loadType(Class c) { return new Type(); }
}
