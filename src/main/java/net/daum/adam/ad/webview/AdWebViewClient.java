/*
 * Drives the page-load lifecycle of an MraidWebView. Each onPageStarted starts a
 * ContentDelayCheckThread timer and, while an expand or fullscreen open is under way, shows a
 * cancelable progress dialog. onPageFinished and onReceivedError clear the loading flag, interrupt
 * the timer and close that dialog. The loading flag is shared with the timer thread, which reads
 * it after its wait to decide whether to report a timeout. Navigation is routed too: mraid-scheme
 * URLs become commands on the view, and other URLs go to the view's openUrl.
 */
package net.daum.adam.ad.webview;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.adam.ad.core.AdLog;
import net.daum.adam.ad.core.ThreadConfig;
import net.daum.adam.common.report.ErrorReporter;

/**
 * WebViewClient
 *
 */
final class AdWebViewClient extends WebViewClient {
    
    /**
     * Loading state Atomic instance
     */
    AtomicBoolean loading = null;
    
    /**
     * Content thread
     */
    Thread contentThread = null;
    
    /**
     * Loading Dialog
     */
    ProgressDialog progressDialog = null;
    
    /**
     * MraidWebView
     */
    final MraidWebView webView;
    
    /**
     * Constructor
     * @param webView WebView
     */
    public AdWebViewClient(MraidWebView webView) {
    	super();
    	this.webView = webView;
    	// An AtomicBoolean is used because the timer thread reads this flag while the WebView
    	// callbacks on the UI thread write it.
    	this.loading = new AtomicBoolean(true);
    }
    
    /**
     * ContentThread Destroying.
     */
    private void cancelContentThread() {
        // Only a live thread is interrupted and dropped; a finished thread stays referenced until
        // the next onPageStarted replaces it. The interrupt wakes the timer early, and it then
        // skips its timeout check.
        if ( this.contentThread != null && this.contentThread.isAlive() ) {
            this.contentThread.interrupt();
            this.contentThread = null;
        }
    }
    
    /**
     * expandable 광고 의 경우 delay loading 이 되는지 아닌지 여부를 판단한다.
     * @param mraidView MraidWebView
     * @return delay loading (return true) or not (return false)
     */
    private static boolean isDelayLoading(MraidWebView mraidView)
    {
        // True only while the controller reports an expand in progress or a fullscreen opening. A
        // null view or null controller yields false, so callers may pass the null that a failed
        // MraidWebView cast gives.
        return (
            mraidView != null 
            && mraidView.getViewController() != null
            && (mraidView.getViewController().expandState.isExpanding() || mraidView.getViewController().fullscreenState.isOpening())
        );
    }
    
    /**
     * Dismissing the loading progress. 
     */
    final void dismissProgress() {
    	
        // Does nothing when no dialog was ever shown or the dialog is already closed, so every
        // end-of-load path can call it.
        if ( this.progressDialog != null && this.progressDialog.isShowing() ) {
    		
    		this.progressDialog.dismiss();
    	}
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#onLoadResource(android.webkit.WebView,
     * java.lang.String)
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        AdLog.d(MraidWebView.TAG, "Loaded resource: " + url);
        super.onLoadResource(view, url);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
     * java.lang.String)
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        AdLog.d(MraidWebView.TAG, "[onPageFinished] " + url);
        // Cleared first, so a timer that wakes during the rest of this method sees the page as
        // finished.
        this.loading.set(false);
        
        MraidWebView mraidView = (view instanceof MraidWebView) ? (MraidWebView) view : null;
        
        if (mraidView != null) {
            view.requestLayout();
            view.invalidate();
            // Interrupts the 30-second timer so it reports no timeout for this load.
            cancelContentThread();
            
            try {
                if (isDelayLoading(mraidView)) {
                    this.dismissProgress();
                }
                
            } catch (Exception e) {
                AdLog.d(MraidWebView.TAG, e.toString(), e);
            }
            
            this.webView.onContentLoaded();
            
            if (this.webView.getOnReadyListener() != null) {
                this.webView.getOnReadyListener().onReady();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
     * java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public final void onPageStarted(WebView view, final String url, Bitmap favicon) {
        try {
            final MraidWebView mraidView = (view instanceof MraidWebView) ? (MraidWebView) view : null;
            // Interrupts any earlier timer before creating one for this load, including when the
            // view turns out not to be an MraidWebView.
            cancelContentThread();
            
            // Plain WebViews get no timer and no dialog, and the loading flag is left as it was.
            if (mraidView == null) {
                return;
            }
            
            this.loading.set(true);
            contentThread = new ContentDelayCheckThread(this, "CheckIfContentDelayLoading", mraidView);
            // If setPriority rejects the configured value, for example one outside the thread
            // priority range, the thread keeps the priority it was created with.
            final int contentThreadPriority = contentThread.getPriority();
            
            try {
                contentThread.setPriority(ThreadConfig.priority.get());
            } catch (Exception e) {
                contentThread.setPriority(contentThreadPriority);
            }
            
            // Started before the dialog, so the timing runs even if showing the dialog throws.
            contentThread.start();
            
            if (isDelayLoading(mraidView)) {
                // Shown only during an expand or a fullscreen opening; cancelling it stops loading
                // and closes through LoadCancelListener.
                this.progressDialog = ProgressDialog.show(mraidView.getContext(), "", "페이지를 불러오고 있습니다.\n잠시만 기다려주세요.", false);
                this.progressDialog.setCancelable(true);
                this.progressDialog.setOnCancelListener(new LoadCancelListener(this, mraidView));
            }
        } catch (Exception e) {
            AdLog.d(MraidWebView.TAG, e.toString(), e);
            ErrorReporter.getInstance().report(e);
        }
        
        // Reached even when setup threw, because the catch above only logs and reports.
        super.onPageStarted(view, url, favicon);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
     * int, java.lang.String, java.lang.String)
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.loading.set(false);
        
        // May be null here; isDelayLoading accepts null. Unlike onPageFinished, an error triggers
        // no layout refresh, no onContentLoaded and no ready callback.
        MraidWebView mraidView = (view instanceof MraidWebView) ? (MraidWebView) view : null;
        
        cancelContentThread();
        
        try {
            if (isDelayLoading(mraidView)) {
                this.dismissProgress();
            }
        } catch (Exception e) {
            AdLog.d(MraidWebView.TAG, e.toString(), e);
        }
        
        AdLog.d(MraidWebView.TAG, "Error: " + description);
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
     * WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        
        // getScheme is null for a URL without a scheme, and such a URL falls through to openUrl.
        String scheme  = Uri.parse(url).getScheme();
        
        AdLog.d(MraidWebView.TAG, "[shouldOverrideUrlLoading] " + url);
        
        MraidWebView mraidView = (webView instanceof MraidWebView) ? (MraidWebView) webView : null;
        
        if (mraidView == null) {
            // False lets the WebView load the URL itself.
            return false;
        }
        
        // The comparison is case-sensitive, so a URL starting with "MRAID:" goes to openUrl
        // instead of becoming a command.
        if ( scheme != null && scheme.equals("mraid") ) {
            // URI.create throws IllegalArgumentException for a string that java.net.URI cannot
            // parse, and that exception leaves this method.
            mraidView.executeCommand(URI.create(url));
            return true;
        }
        
        // The view's openUrl result is returned as the override flag; true stops the WebView from
        // loading the URL itself.
        return mraidView.openUrl(url);
    }
}
