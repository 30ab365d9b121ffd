package net.daum.adam.ad.webview;

/**
 * Expand notification callback taking no arguments and returning nothing.
 */
public interface CloseListener {
	
	void onExpand();
}
