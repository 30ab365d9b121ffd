/*
 * Runs when the image-save dialog is cancelled: if the controller is still alive and in its
 * default state, the ad view's close listener is told the ad closed.
 */
package net.daum.adam.ad.webview;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
  final SaveImageDialog owner;
  
  DialogDismissListener(SaveImageDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    final CommandSink controller = owner.controllerRef.get();
    // The controller is held weakly and may already be collected; then nothing happens.
    if (controller == null) {
      return;
    }
    if (controller.state.isDefault() && controller.getAdView().getOnCloseListener() != null) {
      controller.getAdView().getOnCloseListener().onClose();
    }
  }
}
