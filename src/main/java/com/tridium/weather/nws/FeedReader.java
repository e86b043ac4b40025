package com.tridium.weather.nws;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.baja.naming.BIpHost;
import javax.baja.net.HttpConnection;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * Reads XML feeds over HTTP on port 80, following redirects and, when asked, answering from a
 * cache of documents that the server reports unmodified.
 */
public class FeedReader
{
  // url -> document and its Last-Modified
  private static final HashMap documents = new HashMap();
  private static final HashMap lastModified = new HashMap();

  public static XElem getFeed(String host, String path, int maxRedirects, boolean useCache)
    throws Exception
  {
    String url = "http://" + host + path;
    HttpConnection connection = new HttpConnection(new BIpHost(host), 80, path);
    try
    {
      connection.setTimeout(BNwsWeatherProvider.READ_TIMEOUT);
      if (useCache && lastModified.containsKey(url))
        connection.setRequestHeader("If-Modified-Since", (String)lastModified.get(url));
      connection.connect(BNwsWeatherProvider.CONNECT_TIMEOUT);

      int status = connection.getStatusCode();
      // Only a 304 that has a kept document is answered from the cache, and it returns the same
      // parsed object each time.
      if ((status == 304) && useCache && documents.containsKey(url))
        return (XElem)documents.get(url);

      if (status / 100 == 3)
      {
        if (maxRedirects <= 0)
          throw new IOException("Too many redirects: " + url);
        // Location may be relative, so it is resolved against this request's url.
        URL location = new URL(new URL(url), connection.getResponseHeader("Location"));
        // A maxRedirects of 1 allows one hop, and a 3xx reached with 0 left throws.
        return getFeed(location.getHost(), location.getFile(), maxRedirects - 1, useCache);
      }

      if (status / 100 != 2)
        throw new IOException("" + status + ' ' + connection.getStatusMessage() + ": " + url);

      XElem feed = XParser.make(connection.getInputStream()).parse();
      String modified = connection.getResponseHeader("Last-Modified");
      if (useCache && (modified != null))
      {
        documents.put(url, feed);
        lastModified.put(url, modified);
      }
      return feed;
    }
    finally
    {
      connection.close();
    }
  }
}
