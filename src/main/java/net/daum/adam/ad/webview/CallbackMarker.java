package net.daum.adam.ad.webview;

/**
 * CommandSink calls this when the page says whether it draws its own close (useCustomClose); with
 * true the close button shows no image.
 */
public interface CallbackMarker {
	
	void onCloseButtonStateChange(boolean useCustomClose);
	
}
