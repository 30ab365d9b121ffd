/*
 * Receives the tap's MotionEvent and returns a boolean result.
 */
package net.daum.adam.ad.webview;

import android.view.MotionEvent;

public interface SingleTapListener {
	
	boolean onSingleTapUp(MotionEvent event);
	
}
