// Stand-in for the Niagara framework: a component with property values and named children.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BComponent
{
  private final HashMap values = new HashMap();
  private final LinkedHashMap<String, BComponent> children = new LinkedHashMap<>();
  private BComponent parent;

  /**
   * Flags and facets are ignored here, while Niagara keeps them on the property.
   */
  protected static Property newProperty(int flags, Object defaultValue, Object facets) { return new Property(defaultValue); }

  private Object get(Property p) { return values.containsKey(p) ? values.get(p) : p.defaultValue; }

  public boolean getBoolean(Property p) { return (Boolean)get(p); }

  public void setBoolean(Property p, boolean v, Object context) { values.put(p, v); }

  public String getString(Property p) { return (String)get(p); }

  public void setString(Property p, String v, Object context) { values.put(p, v); }

  /** Adds the child under its name, replacing any child of that name. */
  public void add(String name, BComponent child)
  {
    // Niagara's add throws on a taken name instead.
    child.parent = this;
    children.put(name, child);
  }

  public void remove(BComponent child) { children.values().remove(child); }

  public BComponent getParent() { return parent; }

  public List getChildren(Class c)
  {
    List list = new ArrayList();
    for (BComponent child : children.values())
      if (c.isInstance(child)) list.add(child);
    return list;
  }

  public SlotCursor getProperties() { return new SlotCursor(new ArrayList(children.values()).iterator()); }
}
