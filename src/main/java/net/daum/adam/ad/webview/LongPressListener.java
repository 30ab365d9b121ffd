/*
 * Ready callback, onReady, with no arguments and no result.
 */
package net.daum.adam.ad.webview;

public interface LongPressListener {
	
	void onReady();
	
}
