package net.daum.adam.ad.webview;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * A local HTTP server on 127.0.0.1 for the tests and the example: the ad page at /ad.html and a
 * picture to store at /picture.png. Other paths answer 404.
 */
final class AdServer {
  /** An ad page as the SDK serves it: it names mraid.js, and its links are mraid:// commands. */
  static final String PAGE = "<html><head><script src=\"mraid.js\"></script></head><body>"
      + "<a href=\"mraid://expand\">expand</a> <a href=\"mraid://close\">close</a></body></html>";

  private final HttpServer server;

  AdServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    serve("/ad.html", "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
    serve("/picture.png", "image/png", picture());
    server.start();
  }

  String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  void stop() {
    server.stop(0);
  }

  private void serve(String path, String type, byte[] body) {
    server.createContext(path, exchange -> {
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
  }

  /** A 120x80 orange picture. */
  private static byte[] picture() throws IOException {
    BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.ORANGE);
    g.fillRect(0, 0, 120, 80);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
