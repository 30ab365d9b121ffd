/*
 * Negative-button handler of the image-save dialog. Dialog.cancel also runs the dialog's cancel
 * listener, DialogDismissListener.
 */
package net.daum.adam.ad.webview;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
  final SaveImageDialog owner;
  
  DialogCancelListener(SaveImageDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
