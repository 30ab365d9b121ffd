/*
 * Stands in for net.daum.adam.common.report.ErrorReporter of the Ad@m SDK: reports an error the SDK
 * caught, here to android.util.Log.
 */
package net.daum.adam.common.report;

import android.util.Log;

public final class ErrorReporter {
  private static final ErrorReporter instance = new ErrorReporter();

  public static ErrorReporter getInstance() {
    return instance;
  }

  public void report(Throwable t) {
    Log.e("ErrorReporter", String.valueOf(t.getMessage()), t);
  }
}
