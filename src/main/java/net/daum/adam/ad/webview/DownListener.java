package net.daum.adam.ad.webview;

/**
 * No-argument resize callback; it returns nothing, so it cannot consume.
 */
public interface DownListener {
	
	void onResize();
	
}
