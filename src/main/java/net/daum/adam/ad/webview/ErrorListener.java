/*
 * Error callback taking the failed action first, then the reason.
 */
package net.daum.adam.ad.webview;

public interface ErrorListener {
	
	void onError(String action, String reason);
	
}
