/*
 * Retry button of the image-save dialog. Each click counts one attempt, puts the dialog back into
 * its loading look, and asks for the same image again. The dialog itself receives the download
 * result.
 */
package net.daum.adam.ad.webview;

import android.view.View;

import net.daum.adam.common.BitmapDownloadHandler;

final class RetryClickListener implements View.OnClickListener {
  final SaveImageDialog owner;
  final String uri;
  
  RetryClickListener(SaveImageDialog owner, String uri) {
    this.owner = owner;
    this.uri = uri;
  }
  
  @Override
  public final void onClick(View v) {
    // handleMessage offers retry only while this is below 5.
    owner.retryCount++;
    // back to loading
    owner.updateDialog(0);
    final BitmapDownloadHandler handler = new BitmapDownloadHandler(owner);
    handler.request(4, uri);
  }
}
