/*
 * A boolean query, isEnabled, taking no arguments.
 */
package net.daum.adam.ad.webview;

public interface EnabledCheck {
	
	boolean isEnabled();
	
}
