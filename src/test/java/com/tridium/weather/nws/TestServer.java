/*
 * A JDK HttpServer is started once when the class loads, and it sends each request to the handler
 * that the tests put in pages for that path.
 */
package com.tridium.weather.nws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the tests' pages by path on 127.0.0.1:80, where stubs/hosts sends the Census and NWS
 * hosts.
 */
public class TestServer
{
  /**
   * Concurrent because the server's thread reads it while tests replace handlers.
   */
  public static final Map<String, HttpHandler> pages = new ConcurrentHashMap<>();

  static
  {
    try
    {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
      // Matches the path alone, ignoring any query, and unknown paths get 404.
      server.createContext("/", x -> pages.getOrDefault(x.getRequestURI().getPath(), y -> reply(y, 404, "")).handle(x));
      server.start();
    }
    catch (IOException e)
    {
      // A failed bind, such as port 80 already in use, makes the class fail to load.
      throw new UncheckedIOException(e);
    }
  }

  public static void page(String path, String body) { pages.put(path, x -> reply(x, 200, body)); }

  public static void reply(HttpExchange x, int status, String body)
    throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    // A length of -1 tells HttpExchange there is no body.
    x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    x.getResponseBody().write(bytes);
    x.close();
  }
}
