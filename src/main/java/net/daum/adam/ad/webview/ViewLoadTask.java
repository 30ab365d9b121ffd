/*
 * Runnable that passes the orientation listener's viewable flag to an MraidWebView's controller.
 * It does so only while the controller's default state is the default one; other views are
 * ignored.
 */
package net.daum.adam.ad.webview;

import android.view.View;

final class ViewLoadTask implements Runnable {
  final OrientationListener target;
  final View view;
  
  ViewLoadTask(OrientationListener target, View view) {
    this.target = target;
    this.view = view;
  }
  
  @Override
  public final void run() {
    // Any exception, such as one from a missing controller, is swallowed.
    try {
      if (view instanceof MraidWebView) {
        if (((MraidWebView)view).getViewController().defaultState.isDefault()) {
          ((MraidWebView)view).getViewController().setViewable(target.viewable);
        }
      }
    } catch (Exception e) {}
  }
}
