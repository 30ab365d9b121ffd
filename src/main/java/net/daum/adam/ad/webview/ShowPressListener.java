/*
 * Show-press callback taking no arguments and returning nothing.
 */
package net.daum.adam.ad.webview;

public interface ShowPressListener {
	
	void onShowPress();
	
}
