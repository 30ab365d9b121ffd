/*
 * Timer thread that gives one page load 30 seconds to finish and then checks the owning
 * AdWebViewClient's loading flag. If the flag is still set, it closes any progress dialog and
 * posts a TimeoutNotifier to the main looper, so the error callback runs on the UI thread. If the
 * client interrupts it first, it only logs the elapsed time.
 */
package net.daum.adam.ad.webview;

import android.os.Handler;
import android.os.Looper;

import net.daum.adam.ad.core.AdLog;

/**
 * Reports a timeout when the content has not finished loading in time.
 *
 */
final class ContentDelayCheckThread extends Thread {
    
    /**
     * AdWebViewClient
     */
	final AdWebViewClient owner;
	
	/**
	 * MraidWebView
	 */
	final MraidWebView webView;
	
	/**
	 * Constructor
	 * @param target
	 * @param threadName
	 * @param webView
	 */
	ContentDelayCheckThread(AdWebViewClient target, String threadName, MraidWebView webView) {
	    super(threadName);
		this.owner = target;
		this.webView = webView;
	}
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        
        long startTime = System.currentTimeMillis();
        
        try {
            
            AdLog.d(MraidWebView.TAG, "++++++++++++++++++++ Contents Loading ++++++++++++++++++++");
            // 30초 동안 로딩 완료를 기다린다.
            Thread.sleep(30000L);
            
        } catch (InterruptedException ie) {
            // Restores the interrupt status that the exception cleared, so the check below can see
            // it.
            Thread.currentThread().interrupt();
            AdLog.d(MraidWebView.TAG, "++++++++++++++++++++ Thread has been interrupted ++++++++++++++++++++");
        }
        
        
        // Thread.interrupted also clears the status. An interrupt during the sleep leads here, and
        // no timeout is reported.
        if (Thread.interrupted()) {
            
            AdLog.d(MraidWebView.TAG, (System.currentTimeMillis() - startTime) + " Millis");
            
        } else {

            // Reached only after an uninterrupted 30000 ms sleep, so the logged time is at least
            // 30000.
            AdLog.d(MraidWebView.TAG, (System.currentTimeMillis() - startTime) + " Millis");
            
            if (this.owner.loading.get()) {
                
                AdLog.d(MraidWebView.TAG, "++++++++++++++++++++ Thread timeout ++++++++++++++++++++");
                
                // 혹시 dialog 가 열려 있을지도 모르잖아?
                this.owner.dismissProgress();
                
                // Content Loading Timeout.
                new Handler(Looper.getMainLooper()).post(new TimeoutNotifier(this));

            } else {
                
                AdLog.d(MraidWebView.TAG, "++++++++++++++++++++ Success Loading ++++++++++++++++++++");
            }
        }
    }
}
