/*
 * Stands in for net.daum.adam.common.util.IntentUtils of the Ad@m SDK: whether an activity on the
 * device takes an intent.
 */
package net.daum.adam.common.util;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

  public static boolean isResolvable(Context context, Intent intent) {
    return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }
}
