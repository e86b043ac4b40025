// Stand-in for the Niagara framework.
package javax.baja.naming;

public class BIpHost
{
  private final String hostName;

  public BIpHost(String hostName) { this.hostName = hostName; }

  public String getHostName() { return hostName; }
}
