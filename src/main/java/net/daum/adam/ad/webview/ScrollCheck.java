/*
 * A boolean query, isScrollable, taking no arguments.
 */
package net.daum.adam.ad.webview;

public interface ScrollCheck {
	
	boolean isScrollable();
	
}
