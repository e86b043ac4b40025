// Stand-in for the Niagara framework.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

public class SortUtil
{
  /** Sorts the keys and moves the values in step; keys and values may be one array. */
  public static void sort(Object[] keys, Object[] values, Comparator c)
  {
    Integer[] order = new Integer[keys.length];
    Arrays.setAll(order, i -> i);
    Object[] k = keys.clone(), v = values.clone();
    Arrays.sort(order, (a, b) -> c.compare(k[a], k[b]));
    for (int i = 0; i < order.length; i++)
    {
      keys[i] = k[order[i]];
      values[i] = v[order[i]];
    }
  }
}
