package net.daum.adam.ad.webview;

/**
 * Optional listeners for the web view. Every field starts null and may stay unset.
 */
final class ListenerHolder {
	
	/**
	 * OnErrorListener
	 */
	ErrorListener errorListener;
	
    /**
     * MarkerListener
     */
    MarkerListener markerListener;
    
    /**
     * CloseListener 
     */
    CloseListener closeListener;
    
    /**
     * ReadyListener
     */
    ReadyListener readyListener;
    
    /**
     * CallbackMarker Callback Listener
     */
    CallbackMarker callback;
    
    /**
     * LongPressListener
     */
    LongPressListener touchListener;
    
    /**
     * ShowPressListener
     */
    ShowPressListener showPressListener;

    /**
     * DownListener
     */
    DownListener downListener;
    
}
