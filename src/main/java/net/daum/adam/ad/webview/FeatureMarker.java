package net.daum.adam.ad.webview;

/**
 * GestureForwarder calls this when the view is long-pressed.
 */
public interface FeatureMarker {
	
	void onLongPress();
	
}
