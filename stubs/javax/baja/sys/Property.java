// Stand-in for the Niagara framework.
package javax.baja.sys;

public class Property
{
  final Object defaultValue;

  Property(Object defaultValue) { this.defaultValue = defaultValue; }
}
