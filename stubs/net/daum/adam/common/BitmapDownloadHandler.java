/*
 * Stands in for net.daum.adam.common.BitmapDownloadHandler of the Ad@m SDK: downloads a page
 * (kind 0) or an image (kind 4) over HTTP (HttpURLConnection) on a thread of its own, then
 * answers the Handler with what 2 and the page's text or the Bitmap as obj, or with what 1 when
 * the download fails. Both answers carry the url under "uri".
 */
package net.daum.adam.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.daum.adam.common.report.ErrorReporter;

public final class BitmapDownloadHandler {
  private final Handler handler;
  private final String userAgent;

  public BitmapDownloadHandler(Handler handler) {
    this(handler, null);
  }

  public BitmapDownloadHandler(Handler handler, String userAgent) {
    this.handler = handler;
    this.userAgent = userAgent;
  }

  public void request(final int kind, final String url) {
    new Thread("BitmapDownload") {
      @Override
      public void run() {
        Message msg = handler.obtainMessage(1);
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
          }
          try (InputStream in = connection.getInputStream()) {
            msg.obj = kind == 4 ? BitmapFactory.decodeStream(in) : read(in);
            msg.what = msg.obj == null ? 1 : 2;
          } finally {
            connection.disconnect();
          }
        } catch (Exception e) {
          ErrorReporter.getInstance().report(e);
        }
        Bundle data = new Bundle();
        data.putString("uri", url);
        msg.setData(data);
        handler.sendMessage(msg);
      }
    }.start();
  }

  /** The page's text; ad pages are UTF-8. */
  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
    return out.toString("UTF-8");
  }
}
