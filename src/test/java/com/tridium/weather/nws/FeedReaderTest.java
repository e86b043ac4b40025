/*
 * Drives FeedReader against TestServer pages to check redirect chains and their limit, failures on
 * non-2xx status, and the Last-Modified cache.
 */
package com.tridium.weather.nws;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import org.junit.jupiter.api.Test;

public class FeedReaderTest
{
  /**
   * Serves a 301 that points at location, which may be absolute or relative.
   */
  static void redirect(String path, String location)
  {
    TestServer.pages.put(path, x -> {
      x.getResponseHeaders().set("Location", location);
      TestServer.reply(x, 301, "");
    });
  }

  @Test
  public void followsRedirectsUpToTheLimitAndRefusesOtherStatus()
    throws Exception
  {
    TestServer.page("/feed", "<feed>ok</feed>");
    redirect("/moved", "http://www.weather.gov/feed");
    redirect("/loop", "/loop");

    assertEquals("ok", FeedReader.getFeed("alerts.weather.gov", "/moved", 1, false).string());
    assertThrows(IOException.class, () -> FeedReader.getFeed("alerts.weather.gov", "/moved", 0, false));
    // /loop points at itself, so with 5 allowed the sixth 301 arrives with 0 left and throws.
    assertThrows(IOException.class, () -> FeedReader.getFeed("alerts.weather.gov", "/loop", 5, false));
    // /missing has no page, so TestServer answers 404 and the message starts with the status.
    IOException e = assertThrows(IOException.class, () -> FeedReader.getFeed("alerts.weather.gov", "/missing", 5, false));
    assertTrue(e.getMessage().startsWith("404"));
  }

  @Test
  public void answersNotModifiedFromTheCache()
    throws Exception
  {
    String lastModified = "Thu, 17 Dec 2026 10:00:00 GMT";
    TestServer.pages.put("/cached", x -> {
      x.getResponseHeaders().set("Last-Modified", lastModified);
      if (lastModified.equals(x.getRequestHeaders().getFirst("If-Modified-Since")))
        TestServer.reply(x, 304, "");
      else
        TestServer.reply(x, 200, "<feed/>");
    });

    // The first call caches the parse under its Last-Modified, and the second sends that date
    // back, gets 304 and returns the same object.
    assertSame(FeedReader.getFeed("alerts.weather.gov", "/cached", 5, true), FeedReader.getFeed("alerts.weather.gov", "/cached", 5, true));
    assertNotSame(FeedReader.getFeed("alerts.weather.gov", "/cached", 5, false), FeedReader.getFeed("alerts.weather.gov", "/cached", 5, false));
  }
}
