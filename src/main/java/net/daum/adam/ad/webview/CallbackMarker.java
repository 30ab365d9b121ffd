package net.daum.adam.ad.webview;

/**
 * CommandSink calls this when the page sets the close button's visibility.
 */
public interface CallbackMarker {
	
	void onCloseButtonStateChange(boolean isVisible);
	
}
