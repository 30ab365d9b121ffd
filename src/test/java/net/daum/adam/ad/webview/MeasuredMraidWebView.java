package net.daum.adam.ad.webview;

import android.content.Context;

/**
 * An MraidWebView that takes the frame its layout gives it, as a WebView on a device does:
 * Robolectric's WebView leaves its frame to a provider that drops it, so the view stays 0x0 and
 * its controller never initializes.
 */
class MeasuredMraidWebView extends MraidWebView {

  MeasuredMraidWebView(Context context) {
    super(context);
  }

  @Override
  protected boolean setFrame(int left, int top, int right, int bottom) {
    return new PrivateAccess().super_setFrame(left, top, right, bottom);
  }
}
