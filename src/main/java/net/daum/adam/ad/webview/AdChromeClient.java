/*
 * Chrome client for an MraidWebView: it shows JavaScript alerts as native dialogs, logs when page
 * progress reaches 100, and plays a focused VideoView from a custom view. For a custom view, it
 * takes the VideoView out of its frame and starts it. The alert dialog cannot be cancelled, so the
 * only way out is its OK button. That button confirms the JsResult through JsAlertClickListener,
 * and the page's script waits until the user answers.
 */
package net.daum.adam.ad.webview;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import net.daum.adam.ad.core.AdLog;

/**
* WebChromeClient
*
*/
final class AdChromeClient extends WebChromeClient {
    
    final MraidWebView webView;
    
    /**
     * Constructor
     * @param webView
     */
    AdChromeClient(MraidWebView webView) {
        this.webView = webView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView,
     * java.lang.String, java.lang.String, android.webkit.JsResult)
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With no view there is no Context to build the dialog from, so false hands the alert back
        // to the WebView's default handling.
        if ( view != null ) {
            try {
                new AlertDialog.Builder(view.getContext())
                    .setTitle(url)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result))
                    .setCancelable(false)
                    .create()
                    .show();
            } catch (Exception e) {
                // Without the dialog the alert is confirmed, so the page's script goes on.
                result.confirm();
            }
            // True tells the WebView that this client owns the alert and will confirm the result
            // itself.
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView,
     * int)
     */
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress runs from 0 to 100, and only the final value is logged; all intermediate steps
        // are ignored.
        if (progress == 100) {
            AdLog.d(MraidWebView.TAG, "Contents has been loaded");
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebChromeClient#onShowCustomView(android.view.View, android.webkit.WebChromeClient.CustomViewCallback)
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            if (frame.getFocusedChild() instanceof VideoView) {
                // 01. VideoView 를 꺼낸다.
                VideoView videoView = (VideoView) frame.getFocusedChild();
                // 02. FrameLayout 에서 videoView 를 제거한다.
                frame.removeView(videoView);
                // 03. videoView 를 start 한다.
                videoView.start();
            }
        }
    }
}
