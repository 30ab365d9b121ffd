/*
 * Stands in for net.daum.adam.common.util.DeviceInfo of the Ad@m SDK: the user agent the ad
 * web view and its downloads send, the device's web view user agent.
 */
package net.daum.adam.common.util;

import android.content.Context;
import android.webkit.WebSettings;

public final class DeviceInfo {

  public static String getUserAgent(Context context) {
    return WebSettings.getDefaultUserAgent(context);
  }
}
