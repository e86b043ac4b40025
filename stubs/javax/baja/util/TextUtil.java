// Stand-in for the Niagara framework.
package javax.baja.util;

import java.util.regex.Pattern;

public class TextUtil
{
  /** Splits at each separator, keeping empty fields. */
  public static String[] split(String s, char separator) { return s.split(Pattern.quote(String.valueOf(separator)), -1); }
}
