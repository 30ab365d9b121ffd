package net.daum.adam.ad.webview;

/**
 * CommandSink calls this after close, and the store-picture dialog when it is cancelled.
 */
public interface ReadyListener {
	
	void onClose();
	
}
