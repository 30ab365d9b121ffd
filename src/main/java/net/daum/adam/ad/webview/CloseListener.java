package net.daum.adam.ad.webview;

/**
 * Close notification callback taking no arguments and returning nothing.
 */
public interface CloseListener {
	
	void onClose();
}
