// Stand-in for the Niagara framework.
package javax.baja.status;

public class BStatusValue
{
  private Object value;

  public Object getValue() { return value; }

  public void setValue(Object value) { this.value = value; }
}
