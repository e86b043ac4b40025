// Stand-in for the Niagara framework: a time in milliseconds.
package javax.baja.sys;

import java.time.Instant;
import java.time.OffsetDateTime;

public class BAbsTime
{
  private final long millis;

  private BAbsTime(long millis) { this.millis = millis; }

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  /** Parses ISO 8601 with an offset, such as 2026-12-17T10:00:00-06:00. */
  public static BAbsTime make(String iso) { return new BAbsTime(OffsetDateTime.parse(iso).toInstant().toEpochMilli()); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }

  public String toString() { return Instant.ofEpochMilli(millis).toString(); }
}
