/*
 * Runs when the user cancels the progress dialog that AdWebViewClient shows while an expand or
 * fullscreen open is loading. It stops the page load and closes the view controller. Failures,
 * such as a null controller, go to ErrorReporter instead of escaping.
 */
package net.daum.adam.ad.webview;

import android.content.DialogInterface;

import net.daum.adam.ad.core.AdLog;
import net.daum.adam.common.report.ErrorReporter;

/**
 * OnCancelListener
 */
final class LoadCancelListener implements DialogInterface.OnCancelListener {
    
    /**
     * AdWebViewClient
     */
    final AdWebViewClient client;
    
    /**
     * MraidWebView
     */
    final MraidWebView webView;
    
    /**
     * Constructor
     * @param client
     * @param webView
     */
    LoadCancelListener(AdWebViewClient client, MraidWebView webView) {
        this.client = client;
        this.webView = webView;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
     * content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        AdLog.d(MraidWebView.TAG, "Close window before expandable ad loaded");
        
        try {
            // Both calls share one try block, so if stopLoading throws, close is skipped.
            this.webView.stopLoading();
            this.webView.getViewController().close();
            
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }
}
