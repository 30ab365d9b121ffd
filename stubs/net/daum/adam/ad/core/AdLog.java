/*
 * Stands in for net.daum.adam.ad.core.AdLog of the Ad@m SDK: the SDK's log, written to
 * android.util.Log, and its web view cache switch (on).
 */
package net.daum.adam.ad.core;

import android.util.Log;

public final class AdLog {
  /** The SDK's ads use the web view cache. */
  public static boolean isCacheEnabled() {
    return true;
  }

  public static void log(String tag, String message) {
    Log.i(tag, message);
  }

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void d(String tag, String message, Throwable t) {
    Log.d(tag, message, t);
  }

  public static void error(String tag, String message, Throwable t) {
    Log.e(tag, message, t);
  }

  public static void logError(String tag, String message, Throwable t) {
    Log.e(tag, message, t);
  }
}
