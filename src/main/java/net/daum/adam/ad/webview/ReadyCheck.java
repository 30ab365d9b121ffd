/*
 * A boolean query, isReady, taking no arguments.
 */
package net.daum.adam.ad.webview;

public interface ReadyCheck {
	
	boolean isReady();
	
}
