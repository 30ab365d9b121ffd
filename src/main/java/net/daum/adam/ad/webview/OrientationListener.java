package net.daum.adam.ad.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

/**
 * Follows one ad view's rotation and the screen going off and on. A new rotation goes to the view's
 * controller. Screen off or on sets viewable and posts a ViewLoadTask, which passes it to the
 * controller. Registered on the context by getInstance; MraidWebView.destroy unregisters it.
 */
final class OrientationListener extends BroadcastReceiver {
	boolean viewable = true;
	private WeakReference<MraidWebView> viewRef = new WeakReference<MraidWebView>(null);
	private int orientation;

	static OrientationListener getInstance(Context context) {
		OrientationListener listener = new OrientationListener();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(listener, filter);
		return listener;
	}

	void setAdView(MraidWebView view) {
		viewRef = new WeakReference<MraidWebView>(view);
		orientation = view.getOrientation();
	}

	void unregister(MraidWebView view) {
		view.getContext().unregisterReceiver(this);
		viewRef.clear();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MraidWebView view = viewRef.get();
		if (view == null) {
			return;
		}
		if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
			onOrientationChanged(view.getOrientation());
		} else {
			viewable = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
			view.post(new ViewLoadTask(this, view));
		}
	}

	/**
	 * Degrees as MraidWebView.getOrientation gives them; only a change reaches the controller.
	 */
	void onOrientationChanged(int degrees) {
		MraidWebView view = viewRef.get();
		if (view == null || view.getViewController() == null || degrees == orientation) {
			return;
		}
		orientation = degrees;
		view.getViewController().handleOrientationChange(degrees);
	}
}
