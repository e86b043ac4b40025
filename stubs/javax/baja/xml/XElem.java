// Stand-in for the Niagara framework: an element whose child names match on their local part.
package javax.baja.xml;

import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XElem
{
  private final Element e;

  XElem(Element e) { this.e = e; }

  public XElem[] elems(String name)
  {
    ArrayList<XElem> list = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getLocalName())) list.add(new XElem((Element)n));
    return list.toArray(new XElem[0]);
  }

  public XElem elem(String name)
  {
    XElem[] list = elems(name);
    return list.length == 0 ? null : list[0];
  }

  /**
   * A missing attribute gives null in this stub, unlike Niagara's XElem, whose one-argument get
   * throws.
   */
  public String get(String name) { return e.hasAttribute(name) ? e.getAttribute(name) : null; }

  public XText text()
  {
    String s = e.getTextContent();
    return s.isEmpty() ? null : new XText(s);
  }

  public String string()
  {
    XText t = text();
    return t == null ? null : t.string();
  }
}
