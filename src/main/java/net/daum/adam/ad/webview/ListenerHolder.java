/*
 * Plain container of callback references, one field per listener kind, with no methods or logic.
 * Every field starts null, so readers must check a field before calling it.
 */
package net.daum.adam.ad.webview;

final class ListenerHolder {
	
	/**
	 * OnErrorListener
	 */
	ErrorListener errorListener;
	
    /**
     * MarkerListener
     */
    MarkerListener failureListener;
    
    /**
     * CloseListener 
     */
    CloseListener expandListener;
    
    /**
     * ReadyListener
     */
    ReadyListener closeListener;
    
    /**
     * CallbackMarker Callback Listener
     */
    CallbackMarker closeButtonStateChangeListener;
    
    /**
     * LongPressListener
     */
    LongPressListener readyListener;
    
    /**
     * ShowPressListener
     */
    ShowPressListener openListener;

    /**
     * DownListener
     */
    DownListener resizeListener;
    
}
