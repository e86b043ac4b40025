// Stand-in for the Niagara framework: an HTTP GET that follows no redirect.
package javax.baja.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.baja.naming.BIpHost;

public class HttpConnection
{
  private final HttpURLConnection conn;

  public HttpConnection(BIpHost host, int port, String path)
    throws IOException
  {
    conn = (HttpURLConnection)new URL("http", host.getHostName(), port, path).openConnection();
    conn.setInstanceFollowRedirects(false);
  }

  public void setTimeout(int millis) { conn.setReadTimeout(millis); }

  public void setRequestHeader(String name, String value) { conn.setRequestProperty(name, value); }

  public void connect(int millis)
    throws IOException
  {
    conn.setConnectTimeout(millis);
    conn.connect();
  }

  public int getStatusCode() throws IOException { return conn.getResponseCode(); }

  public String getStatusMessage() throws IOException { return conn.getResponseMessage(); }

  public String getResponseHeader(String name) { return conn.getHeaderField(name); }

  public InputStream getInputStream() throws IOException { return conn.getInputStream(); }

  public void close() { conn.disconnect(); }
}
