package net.daum.adam.ad.webview;

/**
 * No-argument down callback; it returns nothing, so it cannot consume.
 */
public interface DownListener {
	
	void onDown();
	
}
