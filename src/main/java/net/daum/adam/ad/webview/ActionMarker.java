package net.daum.adam.ad.webview;

/**
 * GestureForwarder calls this when a press on the view is held, before it becomes a tap or a long
 * press.
 */
public interface ActionMarker {
	
	void onShowPress();
	
}
