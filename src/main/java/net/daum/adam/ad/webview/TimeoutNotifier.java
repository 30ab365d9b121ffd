/*
 * Posted to the main looper by ContentDelayCheckThread after a timeout. It reports ("Content
 * Loading", "Timeout") to the view's error listener when one is set.
 */
package net.daum.adam.ad.webview;

final class TimeoutNotifier implements Runnable {
    
    /**
     * ContentDelayCheckThread
     */
    final ContentDelayCheckThread thread;
    
    /**
     * Constructor
     * @param thread
     */
    TimeoutNotifier(ContentDelayCheckThread thread) {
        this.thread = thread;
    }
    
    @Override
    public final void run() {
        
        if ( this.thread.webView.getOnErrorListener() != null ) {
            this.thread.webView.getOnErrorListener().onError("Content Loading", "Timeout");
        }
    }
}
