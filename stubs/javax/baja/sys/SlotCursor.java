// Stand-in for the Niagara framework.
package javax.baja.sys;

import java.util.Iterator;

public class SlotCursor
{
  private final Iterator it;
  private Object current;

  SlotCursor(Iterator it) { this.it = it; }

  public boolean next(Class c)
  {
    while (it.hasNext())
      if (c.isInstance(current = it.next())) return true;
    return false;
  }

  public Object get() { return current; }
}
