/*
 * Adapts GestureDetector callbacks to the MraidWebView's per-gesture listeners. The listeners are
 * fetched from the view on every event, so one set or removed later takes effect at once. Each
 * boolean gesture returns false when its listener is absent, and each void gesture is skipped. Of
 * the event data, only the single-tap listener receives any.
 */
package net.daum.adam.ad.webview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureForwarder implements GestureDetector.OnGestureListener {

	/**
	 * WebView
	 */
	final MraidWebView view;
	
	/**
	 * Constructor
	 * @param webview
	 */
	GestureForwarder(MraidWebView webview) {
		this.view = webview;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		return (this.view.getOnGestureDownListener() == null) ? false : this.view.getOnGestureDownListener().isReady();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Both velocities are dropped; only isScrollable decides the result.
		return (this.view.getOnGestureFlingListener() == null) ? false : this.view.getOnGestureFlingListener().isScrollable();
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if (this.view.getOnGestureLongPressListener() != null) {
			this.view.getOnGestureLongPressListener().onLongPress();
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Distances are ignored; the listener's isEnabled alone is returned.
		return (this.view.getOnGestureScrollListener() == null) ? false : this.view.getOnGestureScrollListener().isEnabled();
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		if (this.view.getOnGestureShowPressListener() != null) {
			this.view.getOnGestureShowPressListener().onShowPress();
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return (this.view.getOnGestureSingleTapUpListener() == null) ? false : this.view.getOnGestureSingleTapUpListener().onSingleTapUp(e);
	}

}
