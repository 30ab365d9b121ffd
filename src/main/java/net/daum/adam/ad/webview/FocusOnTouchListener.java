/*
 * Touch listener that requests focus for the view on each press and each release if the view lacks
 * it. It never consumes the event.
 */
package net.daum.adam.ad.webview;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
    
    final MraidWebView	webView;
    
    /**
     * Constructor
     * @param webView
     */
    FocusOnTouchListener(MraidWebView webView) {
        this.webView = webView;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
