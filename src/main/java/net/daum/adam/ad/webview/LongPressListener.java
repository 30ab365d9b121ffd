package net.daum.adam.ad.webview;

/**
 * No-argument long-press callback; it returns nothing, so it cannot consume.
 */
public interface LongPressListener {
	
	void onLongPress();
	
}
