/*
 * Save button of the image-save dialog, active once a bitmap is shown. It writes the bitmap into
 * the device image store, shows the completion text only if the insert returned a location, and
 * closes the dialog either way.
 */
package net.daum.adam.ad.webview;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

final class SaveImageClickListener implements View.OnClickListener {
  final SaveImageDialog owner;
  final Bitmap bitmap;
  
  SaveImageClickListener(SaveImageDialog owner, Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }
  
  @Override
  public final void onClick(View v) {
    if (MediaStore.Images.Media.insertImage(owner.context.getContentResolver(), bitmap, null, null) != null) {
      Toast.makeText(owner.context, owner.completeMessage, Toast.LENGTH_SHORT).show();
    }
    // cancel, not dismiss, so DialogDismissListener still runs and may report the close.
    owner.dialog.cancel();
  }  
}
