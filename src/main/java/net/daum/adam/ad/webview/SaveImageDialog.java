/*
 * Shows a dialog that downloads and saves an image, and receives the download results as Handler
 * messages. The constructor builds and shows the dialog with Save disabled. Message 1, a failed
 * download, offers a retry through RetryClickListener until five retries are used up. Message 2
 * with a Bitmap shows the image and arms SaveImageClickListener. updateDialog maps a small state
 * code to the icon, message and button state.
 */
package net.daum.adam.ad.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class SaveImageDialog extends Handler {
  /**
   * Weak, so an open dialog does not keep the controller alive. Messages that arrive after it is
   * collected are ignored.
   */
  final WeakReference<CommandSink> controllerRef;
  final Context context;
  final AlertDialog dialog;
  
  private final ImageView imageView;
  private final Button positiveButton;
  private FrameLayout contentFrame;
  
  // text variables
  String completeMessage = "저장이 완료되었습니다.";
  private String failureMessage = "이미지 로드에 실패했습니다.\n다시 시도하시겠습니까?";
  private String progressMessage = "이미지를 내려받는 중입니다.\n잠시만 기다려주세요.";
  private String cancelMessage = "이미지를 내려받을 수 없습니다.";
  private String dialogTitle = "이미지 저장하기";
  private String saveButtonLabel = "저장하기";
  private String cancelButtonLabel = "취소";
  private String retryButtonLabel = "다시받기";
  
  /**
   * Counts retry clicks. A failure offers retry while this is below 5, so at most five retries are
   * made before the abort state.
   */
  int retryCount = 0;
  
  public SaveImageDialog(CommandSink viewController, Bundle contentData) {
    if (viewController == null) {
      throw new NullPointerException("MraidViewController cannot be null");
    }
    
    controllerRef = new WeakReference<>(viewController);
    // The context comes from the controller's ad view, and every view of the dialog is built on
    // it.
    context = controllerRef.get().getAdView().getContext();
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    
    // text setting
    if (contentData.getString("completeMessage") != null) {
      completeMessage = contentData.getString("completeMessage");
    }
    // The same rule holds for every text: a key that is missing or null in contentData keeps the
    // built-in default.
    if (contentData.getString("failureMessage") != null) {
      failureMessage = contentData.getString("failureMessage");
    }
    if (contentData.getString("progressMessage") != null) {
      progressMessage = contentData.getString("progressMessage");
    }
    if (contentData.getString("cancelMessage") != null) {
      cancelMessage = contentData.getString("cancelMessage");
    }
    if (contentData.getString("dialogTitle") != null) {
      dialogTitle = contentData.getString("dialogTitle");
    }
    if (contentData.getString("saveButtonLabel") != null) {
      saveButtonLabel = contentData.getString("saveButtonLabel");
    }
    if (contentData.getString("cancelButtonLabel") != null) {
      cancelButtonLabel = contentData.getString("cancelButtonLabel");
    }
    if (contentData.getString("retryButtonLabel") != null) {
      retryButtonLabel = contentData.getString("retryButtonLabel");
    }
    
    imageView = new ImageView(context);
    // The positive button gets no listener here. One is later set on the button view itself, which
    // also stops that click from closing the dialog.
    dialog = new AlertDialog.Builder(context)
        .setIcon(android.R.drawable.stat_sys_download)
        .setTitle(dialogTitle)
        .setMessage(progressMessage)
        .setView(imageView)
        .setCancelable(true)
        .setOnCancelListener(new DialogDismissListener(this))
        .setPositiveButton(saveButtonLabel, null)
        .setNegativeButton(cancelButtonLabel, new DialogCancelListener(this))
        .show();
    
    // Read after show(), once the layout exists; handleMessage climbs up from this frame.
    contentFrame = (FrameLayout) imageView.getParent();
    positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Save stays disabled until a bitmap arrives.
    positiveButton.setEnabled(false);
  }

  /**
   * State codes: 0 is loading, 1 is bitmap shown, -1 is failed with retry offered, and -2 is
   * retries used up. Any other code only disables the button. Nothing happens once the dialog is
   * closed.
   */
  final void updateDialog(int state) {
    if (dialog == null || !dialog.isShowing()) {
      return;
    }
    // Disabled first, so each state enables the button only when it needs it; loading and abort
    // leave it off.
    positiveButton.setEnabled(false);
    
    switch (state) {
      case -1:
        // failure
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(failureMessage);
        positiveButton.setEnabled(true);
        positiveButton.setText(retryButtonLabel);
        break;
      case 0:
        // loading
        dialog.setIcon(android.R.drawable.stat_sys_download);
        dialog.setMessage(progressMessage);
        positiveButton.setText(saveButtonLabel);
        break;
      case 1:
        // bitmap load complete
        dialog.setIcon(android.R.drawable.ic_menu_gallery);
        dialog.setMessage(null);
        positiveButton.setEnabled(true);
        break;
      case -2:
        // abort loading
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(cancelMessage);
        break;
      default:
        break;
    }
  }
  
  /**
   * The image URI arrives in the message data. what 1 is a failed download, and what 2 is a
   * finished one with the Bitmap in obj.
   */
  @Override
  public final void handleMessage(Message msg) {
    CommandSink controller = controllerRef.get();
    if (msg.getData() != null && controller != null && context != null) {
      String uri = msg.getData().getString("uri");
      
      // Results that arrive after the dialog closed are ignored.
      if (!dialog.isShowing()) {
        return;
      }
      
      switch (msg.what) {
        case 1:
          // download failed
          if (dialog.isShowing()) {
            // Example: after the fifth retry click retryCount is 5, so the next failure shows the
            // abort state and adds no retry listener.
            if (retryCount < 5) {
              updateDialog(-1);
              // A new listener for each failure, bound to the URI in this message.
              positiveButton.setOnClickListener(new RetryClickListener(this, uri));
            } else {
              // retry limit reached
              updateDialog(-2);
            }
          }
          break;
        case 2:
          // bitmap downloaded
          if (msg.obj instanceof Bitmap) {
            updateDialog(1);
            
            Bitmap img = (Bitmap) msg.obj;
            imageView.setImageBitmap(img);
            imageView.setAdjustViewBounds(true);
            
            // Goes two levels up from the image's frame and hides the second child of that group.
            // A null anywhere in that chain is caught, and the step is skipped.
            try {
              // hide the second child of the dialog content
              ViewGroup p = (ViewGroup) contentFrame.getParent();
              ViewGroup pp = (ViewGroup) p.getParent();
              if (pp.getChildAt(1) != null) {
                pp.getChildAt(1).setVisibility(View.GONE);
              }
            } catch (NullPointerException e) {}
            
            imageView.postInvalidate();
            // From now on Save stores this bitmap.
            positiveButton.setOnClickListener(new SaveImageClickListener(this, img));
          }
          break;
        default:
          break;
      }
    }
  }
}
