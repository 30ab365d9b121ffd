/*
 * Connects an MRAID ad web view to the Android view tree and reports what happens back to the
 * page. Page commands arrive through MraidCallbacks and call expand, resize, close and related
 * methods. For an inline ad, those methods move the ad view out of its parent into an overlay tree
 * in the activity's content frame, leave a placeholder in its old slot, and later put it back.
 * Every change is reported by injecting window.mraidbridge calls into the page. initialize must
 * run once the page is loaded: it sends sizes, positions, supported features, network and
 * placement, then the state, then the ready event. The state field moves from LOADING to DEFAULT
 * and then to RESIZED, EXPANDED or HIDDEN; rootContainer is non-null only while an overlay is
 * shown, and the layout helpers do nothing without it.
 */
package net.daum.adam.ad.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

import net.daum.adam.ad.core.AdLog;
import net.daum.adam.common.report.ErrorReporter;
import net.daum.adam.common.resource.ImageAsset;
import net.daum.adam.common.resource.ResourceCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad view is held through a weak reference, so getAdView returns null once the view has been
 * collected.
 */
class CommandSink implements MraidCallbacks {
	final static String TAG = CommandSink.class.getSimpleName();

	// View ids of the overlay views placed in the activity's content frame
	protected final static int IDENTIFIER_BASE = 11340000;

	/**
	 * Each value is added to IDENTIFIER_BASE to give a view id. attachContentView,
	 * restoreOriginalLayout, getDefaultPosition and updateCloseButton find the overlay pieces
	 * again with findViewById on these sums, so the sums must stay distinct.
	 */
	protected final static int OVERLAY_IDENTIFIER = 561;
	protected final static int RESIZE_IDENTIFIER = 818;
	protected final static int PLACEHOLDER_IDENTIFIER = 304;
	protected final static int VIEW_IDENTIFIER = 1332;
	protected final static int OVERLAY_VIEW_IDENTIFIER = 1075;

	/**
	 * lockOrientation reads these two fields only when it locks. forceOrientation acts only when
	 * it is "portrait" or "landscape", so "none" forces nothing.
	 */
	protected boolean allowOrientationChange = true;
	protected String forceOrientation = "none";

	/**
	 * Stays LOADING until initialize sets defaultState; ExpandState and FullscreenState test for
	 * LOADING to tell that a load is still pending.
	 */
	ViewState state = ViewState.LOADING;
	/**
	 * DEFAULT for a normal ad. expand sets this to EXPANDED on the controller of a view it creates
	 * for an expand url, so that view's initialize reports "expanded" as its first state.
	 */
	ViewState defaultState = ViewState.DEFAULT;
	/**
	 * For the view that an expand with a url opens: the controller of the expanded ad, which a
	 * close of this view's page closes.
	 */
	CommandSink opener;

	private final WeakReference<MraidWebView> viewRef;


	/**
	 * Values are in dp. resize reads this object, and so does computeViewPosition while the state
	 * is RESIZED.
	 */
	JSONObject resizeProperties;
	/**
	 * Set by setExpandProperties; expand writes the max size back into it when width or height is
	 * 0.
	 */
	private JSONObject expandProperties;

	/**
	 * A shared instance from getInstance, pointed at this ad view; lockOrientation notifies it
	 * after each orientation request.
	 */
	OrientationListener orientationListener;
	/** Expanding while a view made for an expand url loads; AdWebViewClient shows a progress dialog meanwhile. */
	final ExpandState expandState = new ExpandState();
	/** Opening while an interstitial loads full screen; the same dialog shows. */
	final FullscreenState fullscreenState = new FullscreenState();
	/**
	 * The activity's android.R.id.content frame, looked up lazily by attachContentView for
	 * non-interstitial placements and set back to null by restoreOriginalLayout.
	 */
	private FrameLayout rootContainer;

	/**
	 * Created on first use and reused, so repeated updateCloseButton calls move one button instead
	 * of adding new ones.
	 */
	private ImageButton closeButton;
	PlacementType placementType;
	/**
	 * The activity's requested orientation at construction, or -1 (the value of
	 * SCREEN_ORIENTATION_UNSPECIFIED) when the context is not an Activity; lockOrientation(false)
	 * restores it.
	 */
	private final int originalOrientation;

	/**
	 * Recorded by insertPlaceholder before the ad view leaves its parent. restoreOriginalLayout
	 * uses them to put the view back at the same child index and to give the parent its old
	 * height.
	 */
	private int placeholderIndex;
	private int placeholderParentHeight;

	private ConnectivityManager connectivityManager;

	private final PropertySerializer propertySerializer;

	/**
	 * Read once from the display at construction. dpToPixels multiplies by density; pixelsToDp
	 * multiplies by 160 / densityDpi, so with density 2.0 and 320 dpi, 50 dp becomes 100 px and
	 * 100 px becomes 50 dp.
	 */
	private float density;
	private float densityDpi;

	public CommandSink(MraidWebView view, PlacementType type) {

		// A missing view or context is reported as an Error, not an exception, so ordinary catch
		// (Exception) blocks do not stop it.
		if (view == null || view.getContext() == null)
			throw new Error("Cannot Initializd MraidController");

		viewRef = new WeakReference<MraidWebView>(view);
		placementType = type;

		// Captured before any expand can lock the orientation, so it keeps the host's own setting.
		originalOrientation = getAdView().getContext() instanceof Activity ? ((Activity) getAdView().getContext()).getRequestedOrientation() : -1;


		orientationListener = OrientationListener.getInstance(getAdView().getContext());
		orientationListener.setAdView(getAdView());

		connectivityManager = (ConnectivityManager) getAdView().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		propertySerializer = new PropertySerializer(getAdView().getContext());

		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);
		density = metrics.density;
		densityDpi = metrics.densityDpi;
	} 

	/**
	 * The order matters: sizes, orientation, positions and feature support reach the page before
	 * setState announces the default state, and the ready event comes last. By then the page has
	 * every property it may read in its ready handler.
	 */
	public void initialize() {

		sendMaxAndScreenSize();
		handleOrientationChange(getAdView().getOrientation());
		fireChangeEvent("defaultPosition", getDefaultPosition());
		fireChangeEvent("currentPosition", getCurrentPosition());

		JSONObject supports = new JSONObject();

		try {
			// One entry per SupportFeature, keyed by the enum's string form. A JSONException ends
			// the loop, so the features after it are missing from "supports".
			for (SupportFeature feature : SupportFeature.values()) {
				supports.put(feature.toString(), propertySerializer.isSupported(feature));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		fireChangeEvent("supports", supports);
		fireChangeEvent("network", getNetworkType());
		fireChangeEvent("placementType", placementType.toString());
		// The view is made visible before "viewable" is reported. Any failure is swallowed so that
		// the state and ready events still go out.
		try {
			getAdView().setVisibility(WebView.VISIBLE); 
			fireChangeEvent("viewable", true);
		} catch (Exception e) {}

		setState(defaultState);

		try {
			getAdView().injectJavaScript("window.mraidbridge.fireReadyEvent();");
		} catch(Exception e) {}
	}

	public final void fireErrorEvent(String message, String action) {
		try {
			// JSONObject.quote turns each argument into an escaped JS string literal, so quotes or
			// newlines in the message stay inside the string.
			getAdView().injectJavaScript("window.mraidbridge.fireErrorEvent(" + JSONObject.quote(message) + ", " + JSONObject.quote(action) + ");");
		} catch (Exception e) {}
	}

	public final void setCloseButtonVisibility(boolean useCustomClose) {

		// The flag is passed inverted. With a custom close the button stays clickable but has no
		// image. Otherwise the bundled close image is drawn. Placement is always the top-right
		// gravity.
		updateCloseButton(!useCustomClose, Gravity.RIGHT | Gravity.TOP, false);

		// The listener gets the raw useCustomClose value, not the inverted flag passed to
		// updateCloseButton.
		if (getAdView() != null && getAdView().getOnCloseButtonStateChangeListener() != null) {
			getAdView().getOnCloseButtonStateChangeListener().onCloseButtonStateChange(useCustomClose);
		}
	}

	/**
	 * Does nothing until attachContentView has set rootContainer and added the FrameLayout
	 * container. attachContentView does that only for non-interstitial placements.
	 */
	private void updateCloseButton(boolean withImage, int gravity, boolean relativeToLayout) {

		if (rootContainer == null) {
			return;
		}

		FrameLayout container = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + RESIZE_IDENTIFIER);

		if (container != null) {

			// Any earlier button is taken out first, so after this call the container holds at
			// most one close button.
			removeCloseButtonView();

			if (closeButton == null) {
				closeButton = new ImageButton(getAdView().getContext());
				// The framework drawable id is used as the view id; removeCloseButtonView finds
				// the button again by this id.
				closeButton.setId(android.R.drawable.ic_menu_close_clear_cancel);
				closeButton.setContentDescription("광고 닫기");
			}

			// With no background and a null image the button is invisible but still takes clicks;
			// this is the custom-close case.
			closeButton.setBackgroundDrawable(null);
			closeButton.setOnClickListener(new CloseButtonClickListener());

			if (withImage) {
				ImageAsset asset = ImageAsset.CLOSE_BUTTON;
				Context adContext = getAdView().getContext();
				// The decoded drawable is cached on the shared ImageAsset constant, so the
				// decoding runs once per process.
				if (asset.drawable == null) {
					DisplayMetrics metrics = adContext.getResources().getDisplayMetrics();
					// applyDimension in DIP units multiplies xdpi by density, and adding 0.5
					// rounds the result; for example, xdpi 320 and density 2.0 give a target
					// density of 640.
					int dpi = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, metrics.xdpi, metrics) + 0.5f);
					byte[] image = ResourceCodec.decode(asset.encodedImage);
					ByteArrayInputStream is = new ByteArrayInputStream(image);
					asset.drawable = new BitmapDrawable(is);
					asset.drawable.setTargetDensity(dpi);
				}
				
				closeButton.setImageBitmap(asset.drawable.getBitmap());
			} else {
				closeButton.setImageBitmap(null);
			}

			// A 50 dp square button with an 11 dp margin; at density 2.0 that is 100 px and 22 px.
			int buttonWidth = dpToPixels(50);
			int buttonHeight = dpToPixels(50);

			int margin = dpToPixels(11);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);

			// Only resize passes true. The margins are then worked out from the container's
			// RelativeLayout params and gravity is fixed to TOP, so the margins act as offsets
			// from the top-left corner. For top-right with a 600 px wide container, leftMargin is
			// 600 - 100 - 22 = 478 and topMargin is 22. The bottom-right case uses no margin. A
			// combination not listed, such as CENTER_HORIZONTAL | LEFT, leaves both margins 0.
			if (relativeToLayout) {
				LayoutParams containerLayout = (LayoutParams) container.getLayoutParams();

				switch (gravity) {
				case (Gravity.TOP | Gravity.LEFT):
					layoutParams.leftMargin = margin;
					layoutParams.topMargin = margin;
					break;
				case (Gravity.TOP | Gravity.CENTER_HORIZONTAL):
					layoutParams.leftMargin = (containerLayout.width - buttonWidth) / 2;
					layoutParams.topMargin = margin;
					break;
				case (Gravity.BOTTOM | Gravity.LEFT):
					layoutParams.leftMargin = margin;
					layoutParams.topMargin = containerLayout.height - buttonHeight - margin;
					break;
				case (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL):
					layoutParams.leftMargin = (containerLayout.width - buttonWidth) / 2;
					layoutParams.topMargin = containerLayout.height - buttonHeight - margin;
					break;
				case (Gravity.TOP | Gravity.RIGHT):
					layoutParams.leftMargin = containerLayout.width - buttonWidth - margin;
					layoutParams.topMargin = margin;

					break;
				case (Gravity.BOTTOM | Gravity.RIGHT):
					layoutParams.leftMargin = containerLayout.width - buttonWidth;
					layoutParams.topMargin = containerLayout.height - buttonHeight;

					break;
				case (Gravity.CENTER):
					layoutParams.leftMargin = (containerLayout.width - buttonWidth) / 2;
					layoutParams.topMargin = (containerLayout.height - buttonHeight) / 2;
					break;
				}

				layoutParams.gravity = Gravity.TOP;
			} else {
				// Otherwise FrameLayout places the button with the given gravity.
				layoutParams.gravity = gravity;
			}

			// Added after the ad view, so it draws on top of it.
			container.addView(closeButton, layoutParams);
		}
	}

	/**
	 * Puts an expanded or resized view back in place without the close event, for a view whose
	 * content is destroyed.
	 */
	final void resetView() {
		// The layout is restored before the orientation is unlocked, and setState is never called,
		// so the page gets no state change.
		restoreOriginalLayout();
		lockOrientation(false);
	}

	final void setViewable(boolean viewable) {
		// Only the event is sent; the view's visibility does not change.
		fireChangeEvent("viewable", viewable);
	}

	/**
	 * Starts the app for a tel: or sms: uri, i.e. the dialer or the SMS app with the number.
	 */
	public final void call(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// NEW_TASK lets startActivity work when the view's context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getAdView().getContext().startActivity(intent);
	}

	public MraidWebView getAdView() {
		return viewRef.get();
	}

	protected MraidWebView createAdView(Context context) {
		// expand builds the view for an expand url through this method, then reaches that view's
		// own controller with getViewController.
		return new MraidWebView(context);
	}

	/**
	 * The orientation and new sizes are reported first, then the layout for the current state is
	 * applied again. A resized ad re-runs resize against the new max size, an expanded ad or an
	 * interstitial is re-laid by refreshSize, and a default ad resends its positions.
	 */
	public final void handleOrientationChange(int orientation) {

		fireChangeEvent("orientation", Integer.valueOf(orientation));
		sendMaxAndScreenSize();

		if (state.isResized()) {
			resize();
		}

		if (state.isExpanded() || placementType.isInterstitial()) {
			refreshSize();
		}

		if (state.isDefault()) {
			fireChangeEvent("defaultPosition", getDefaultPosition());
			fireChangeEvent("currentPosition", getCurrentPosition());
		}

	}

	/**
	 * Lays out the expanded view or the interstitial again from expandProperties. A missing width
	 * or height falls back to the view's current measured size, and createCenteredLayoutParams may
	 * swap the two to match the orientation.
	 */
	private void refreshSize() {

		JSONObject properties = expandProperties;
		getMaxSize();

		MraidWebView view;
		// An interstitial resizes its own view. An inline ad resizes the view found in the
		// overlay, which may be a separate view loaded for an expand url.
		if (placementType.isInterstitial()) {
			view = getAdView(); 
		} else {
			if (rootContainer == null) {
				return;
			}
			view = (MraidWebView) rootContainer.findViewById(IDENTIFIER_BASE + VIEW_IDENTIFIER);
		}

		if (properties != null && view != null) {
			RelativeLayout.LayoutParams layoutParams = null;
			try {
				int currentWidth = view.getMeasuredWidth();
				int currentHeight = view.getMeasuredHeight();

				layoutParams = createCenteredLayoutParams(properties.has("width") ? dpToPixels(properties.getInt("width")) : currentWidth,
						properties.has("height") ? dpToPixels(properties.getInt("height")) : currentHeight);

				attachContentView(view, true, layoutParams);


				// The size event goes to the shown view's own controller, so the page that is
				// displayed receives it.
				view.getViewController().fireSizeChangeEvent(layoutParams.width, layoutParams.height);
			} catch (Exception e) {
				fireErrorEvent(e.toString(), "mraid.expand()");
			}
		}
	}

	public final void setExpandProperties(JSONObject properties) {

		// Kept for the next expand; an interstitial is already full screen, so it is resized at
		// once.
		this.expandProperties = properties;

		if (placementType.isInterstitial()) {
			refreshSize();
		}
	}

	/**
	 * Starts from the max size, then lets the expand properties override url, width, height and
	 * useCustomClose. A width or height of 0 is replaced by the max size and written back into
	 * expandProperties. For example, with a max of 360x592 dp, density 2.0 and properties width 0
	 * and height 300, width becomes 360 and the view gets 720x600 px before any orientation swap.
	 */
	public final void expand() throws JSONException {
		if (state.isExpanded()) {
			return;
		}

		JSONObject maxSizeDico = getMaxSize();

		String url = null;
		int width = dpToPixels(maxSizeDico.getInt("width"));
		int height = dpToPixels(maxSizeDico.getInt("height"));
		boolean isCloseHidden = false;

		JSONObject dico = expandProperties;

		if (dico != null) {
			// A value of the wrong type ends parsing: keys read before it are kept, and later keys
			// keep their defaults.
			try {
				if (dico.has("url")) {
					url = dico.getString("url");
				}
				if (dico.has("width")) {
					if (dico.getInt("width") == 0)
						dico.put("width", maxSizeDico.getInt("width"));
					width = dpToPixels(dico.getInt("width"));
				}
				if (dico.has("height")) {
					if (dico.getInt("height") == 0)
						dico.put("height", maxSizeDico.getInt("height"));
					height = dpToPixels(dico.getInt("height"));
				}
				if (dico.has("useCustomClose")) {
					isCloseHidden = dico.getBoolean("useCustomClose");

				}
			} catch(JSONException e) {

			}

		}

		// Locked before the view moves into the overlay; close and resetView unlock it with
		// lockOrientation(false).
		lockOrientation(true);

		MraidWebView view = getAdView();
		// For a url, the page loads into a new view whose controller starts in EXPANDED and points
		// back to this one as opener, so closing that page closes this expanded ad.
		if (url != null) {
			view = createAdView(getAdView().getContext());
			view.getViewController().defaultState = ViewState.EXPANDED;
			view.getViewController().opener = this;
			view.loadUrl(url);
		}

		// Reached when the weak reference no longer holds the ad view.
		if (view == null) {
			fireErrorEvent("Cannot controlled ad area", "mraid.expand()");
			return;
		}

		RelativeLayout.LayoutParams layoutParams = createCenteredLayoutParams(width, height);

		try {
			attachContentView(view, true, layoutParams);
			// isCloseHidden is the useCustomClose value, so a custom close gives an imageless
			// button.
			setCloseButtonVisibility(isCloseHidden);
			view.getViewController().fireSizeChangeEvent(layoutParams.width, layoutParams.height);

			if (getAdView().getOnExpandListener() != null) {
				getAdView().getOnExpandListener().onExpand();
			}
			// An interstitial keeps its current state; only inline ads report EXPANDED.
			if (!placementType.isInterstitial()) {
				setState(ViewState.EXPANDED);
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);
			fireErrorEvent(e.toString(), "mraid.expand()");
		}

	}

	/**
	 * Runs only from DEFAULT or RESIZED. Width and height are required and negative values become
	 * 0. The position is the default position plus offsetX and offsetY, all converted to pixels.
	 */
	public final void resize() {
		if (!state.isDefault() && !state.isResized()) {
			return;
		}

		JSONObject dico = resizeProperties;

		JSONObject defPos = getDefaultPosition();

		JSONObject maxSize = getMaxSize();

		try {
			if (!dico.has("width") || !dico.has("height")) {
				fireErrorEvent("width and height must be needed", "mraid.resize()");
			} else {
				int width = dpToPixels(dico.getInt("width"));
				int height = dpToPixels(dico.getInt("height"));
				if (width < 0) width = 0;
				if (height < 0) height = 0;
				// The close position is split at "-". For "bottom-center" the gravity becomes
				// BOTTOM | CENTER_HORIZONTAL. A single word such as "center" keeps Gravity.CENTER.
				// If the first word is neither top nor bottom, it stays CENTER_HORIZONTAL.
				String position = "top-right";
				if (dico.has("customClosePosition")) {
					position = dico.getString("customClosePosition");
				}

				int gravity = Gravity.CENTER;

				String[] valuesCust = position.split("-");

				if (valuesCust.length == 2) {
					gravity = Gravity.CENTER_HORIZONTAL;

					if (valuesCust[0].equalsIgnoreCase("top")) { gravity = Gravity.TOP; } else if (valuesCust[0].equalsIgnoreCase("bottom")) { gravity = Gravity.BOTTOM; }
					if (valuesCust[1].equalsIgnoreCase("left")) { gravity = gravity | Gravity.LEFT; } else if (valuesCust[1].equalsIgnoreCase("right")) { gravity = gravity | Gravity.RIGHT;
					} else if (valuesCust[1].equalsIgnoreCase("center")) { gravity |= Gravity.CENTER_HORIZONTAL; }
				}

				int offsetX = 0;
				int offsetY = 0;

				if (dico.has("offsetX")) offsetX = dpToPixels(dico.getInt("offsetX"));
				if (dico.has("offsetY")) offsetY = dpToPixels(dico.getInt("offsetY"));

				boolean allowOffscreen = true;

				if (dico.has("allowOffscreen")) allowOffscreen = dico.getBoolean("allowOffscreen");

				int x = offsetX + dpToPixels(defPos.getInt("x"));
				int y = offsetY + dpToPixels(defPos.getInt("y"));

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;


				// When the ad must stay on screen, it is moved left or up by the amount it
				// overhangs the max size, with 0 as the floor. For example, with a max width of
				// 720 px, leftMargin 600 and width 300, the overhang is 180 and leftMargin becomes
				// 420.
				if (!allowOffscreen) {
					int ox = layoutParams.leftMargin + width - dpToPixels(maxSize.getInt("width"));
					if (ox > 0) layoutParams.leftMargin -= ox;
					if (layoutParams.leftMargin < 0) layoutParams.leftMargin = 0;


					int oy = layoutParams.topMargin + height - dpToPixels(maxSize.getInt("height"));
					if (oy > 0) layoutParams.topMargin -= oy;
					if (layoutParams.topMargin < 0) layoutParams.topMargin = 0;

					// A side larger than the max size is pinned by the close position instead: to
					// the top or bottom edge, to the left or right edge, or centered. At most one
					// rule is set, since "center" alone never contains "-center".
					int anchor = 0;
					if (height > dpToPixels(maxSize.getInt("height"))) {
						if (position.contains("top-")) {
							layoutParams.topMargin = 0;
						} else if (position.contains("bottom-")) {
							layoutParams.topMargin = dpToPixels(maxSize.getInt("height")) - height;
						} else if (position.compareTo("center") == 0) {
							anchor = RelativeLayout.CENTER_IN_PARENT;
						}

					}

					if (width > dpToPixels(maxSize.getInt("width"))) {
						if (position.contains("-left")) { 
							layoutParams.leftMargin = 0;
						} else if (position.contains("-right")) {
							layoutParams.leftMargin = dpToPixels(maxSize.getInt("width")) - width;
						} else if (position.contains("-center")) {
							anchor = RelativeLayout.CENTER_HORIZONTAL;
						}
					}

					if (anchor != 0) {
						layoutParams.addRule(anchor);
					}

				}

				boolean isModal = false;

				if (dico.has("isModal")) isModal = dico.getBoolean("isModal");


				// attachContentView returns false when nothing changed, so a repeated resize to
				// the same size sends no events and no state change.
				if (attachContentView(getAdView(), isModal, layoutParams)) {

					// The resize close button has no image and sits at the customClosePosition
					// gravity inside the container.
					updateCloseButton(false, gravity, true);
					fireSizeChangeEvent(width, height);

					if (getAdView().getOnResizeListener() != null) {
						getAdView().getOnResizeListener().onResize();
					}

					setState(ViewState.RESIZED);
				}

			}
		} catch (Exception e) {
			fireErrorEvent(e.toString(), "mraid.resize()");
		}
	}

	public final void setOrientationProperties(JSONObject properties) {
		// Takes effect at the next lockOrientation(true). A bad value is ignored, and keys read
		// before it are kept.
		try {
			if (properties.has("allowOrientationChange")) {
				allowOrientationChange = properties.getBoolean("allowOrientationChange");
			}
			if (properties.has("forceOrientation")) {
				forceOrientation = properties.getString("forceOrientation");
			}
		} catch (Exception e) {}
	}

	public final void lockOrientation(boolean isAdLocked) {


		// A non-Activity context makes the cast below throw ClassCastException. That is logged,
		// and nothing changes, including the listener notification.
		Context context = getAdView().getContext();

		try {
			Activity activity = (Activity) context;

			if (isAdLocked) {

				int orientation = getAdView().getOrientation();

				// Maps the view's rotation in degrees to an orientation constant; for example, 90
				// becomes SCREEN_ORIENTATION_LANDSCAPE. Any other value is passed on unchanged.
				switch (orientation) {
				case -90:
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					break;
				case 0 :
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case 90 :
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				case 180:
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					break;
				}


				// A forced orientation turns either landscape variant into PORTRAIT, or either
				// portrait variant into LANDSCAPE.
				if (forceOrientation.equalsIgnoreCase("portrait")) {

					if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}

				} else if (forceOrientation.equalsIgnoreCase("landscape")) {

					if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
				}
				activity.setRequestedOrientation(orientation);

				// The second request replaces the first, so when orientation changes are allowed
				// the activity ends up free to rotate.
				if (allowOrientationChange) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}

			} else {
				activity.setRequestedOrientation(originalOrientation);
			}

			if (orientationListener != null) {
				orientationListener.onOrientationChanged(getAdView().getOrientation());
			}
		} catch (ClassCastException e) {
			AdLog.error(TAG, "Unable to modify device orientation.", e);
		}

	}

	/**
	 * DEFAULT becomes HIDDEN. RESIZED or EXPANDED restore the layout, unlock orientation and
	 * return to DEFAULT. The close listener is notified in every case. The page that an expand
	 * url opened closes the expanded ad instead.
	 */
	public final void close() {
		if (opener != null) {
			// Closing the expanded ad destroys this view, whose own close then finds no opener.
			CommandSink expanded = opener;
			opener = null;
			expanded.close();
			return;
		}
		try {
			// A default ad is hidden rather than removed. This check comes first, and HIDDEN fails
			// the second check, so at most one branch runs.
			if (state.isDefault()) {
				getAdView().setVisibility(WebView.INVISIBLE);
				setState(ViewState.HIDDEN);
			}

			if (state.isResized() || state.isExpanded()) {
				restoreOriginalLayout();
				lockOrientation(false);
				setState(ViewState.DEFAULT);
			}
		} catch (Exception e) {}

		// The close listener runs even when the steps above threw.
		if (getAdView().getOnCloseListener() != null) {
			getAdView().getOnCloseListener().onClose();
		}
	}
 
	/**
	 * Takes down the overlay tree in this order: close button, container children, overlay
	 * children, and then the overlay itself. A separate expand-url view is destroyed. Finally the
	 * placeholder is swapped back for the ad view. Errors are reported instead of thrown.
	 */
	protected final void restoreOriginalLayout() {

		try {
			if (rootContainer != null) {

				FrameLayout layout = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + RESIZE_IDENTIFIER);
				RelativeLayout overlay = (RelativeLayout) rootContainer.findViewById(IDENTIFIER_BASE + OVERLAY_IDENTIFIER);
				// The placeholder is looked up before rootContainer is cleared, because afterwards
				// it could not be found.
				FrameLayout placeholder = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + PLACEHOLDER_IDENTIFIER);

				MraidWebView expandedView = (MraidWebView) rootContainer.findViewById(IDENTIFIER_BASE + VIEW_IDENTIFIER);


				removeCloseButtonView();

				if (layout != null) {
					layout.removeAllViews();
				}
				if (overlay != null) {
					overlay.removeAllViews();
					if (!expandedView.equals(getAdView())) {
						expandedView.destroy();
					}
					rootContainer.removeView(overlay);
				}

				// Cleared so the next attachContentView looks up the content frame again.
				rootContainer = null;

				if (placeholder != null) {
					ViewGroup placeholderParent = (ViewGroup) placeholder.getParent();
					ViewGroup.LayoutParams layoutParams = placeholderParent.getLayoutParams();
					placeholderParent.removeView(placeholder);
					// The ad view goes back at the recorded child index, filling its parent, and
					// the parent's height is set back to the value saved in insertPlaceholder.
					placeholderParent.addView(getAdView(), placeholderIndex, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					layoutParams.height = placeholderParentHeight;
					getAdView().requestLayout();
					getAdView().invalidate();
					placeholderParent.requestLayout();
					placeholderParent.invalidate();
				}
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);
		}
	}

	/**
	 * The top of the content view in the window counts the status bar and any bar above the
	 * content. It returns 0 for a non-Activity context, with no window, or on failure. The window
	 * comes from the ad view's context; the argument is used only for the Activity check.
	 */
	private int getStatusBarHeight(Context context) {
		try {
			if (context instanceof Activity){
				View content = null;
				Window window = ((Activity) getAdView().getContext()).getWindow();

				if (window != null && (content = window.findViewById(Window.ID_ANDROID_CONTENT)) != null) {
					return content.getTop();
				}
			}	
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);
		} 

		return 0;
	}

	private JSONObject getCurrentPosition() {
		return computeViewPosition(getAdView()); 
	}

	/**
	 * Centers the view and swaps width and height so the longer side follows the screen. At ±90
	 * degrees the width is at least the height; otherwise the height is at least the width. For
	 * example, 720x600 becomes 600x720 in portrait.
	 */
	private RelativeLayout.LayoutParams createCenteredLayoutParams(int width, int height) {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (Math.abs(getAdView().getOrientation()) == 90) {
			if (width < height) {
				layoutParams.width = height;
				layoutParams.height = width;
			}
		} else {
			if (width > height) {
				layoutParams.width = height;
				layoutParams.height = width;
			}
		}

		return layoutParams;
	}

	/**
	 * Position in the window minus the status bar height, and size, all converted to dp. While
	 * resized or expanded, the size comes from the stored properties instead of the measured size.
	 * For example, at 320 dpi, a y of 150 px with a 50 px status bar gives 50 dp.
	 */
	private JSONObject computeViewPosition(View view) {
		if (view == null) {
			return null;
		}


		int [] location = new int[2];

		view.getLocationInWindow(location);


		JSONObject param = new JSONObject();		

		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		try {
			if (resizeProperties != null && state.isResized()) {
				width = dpToPixels(resizeProperties.getInt("width"));
				height = dpToPixels(resizeProperties.getInt("height"));
			}
			if (expandProperties != null && state.isExpanded()) {
				width = dpToPixels(expandProperties.getInt("width"));
				height = dpToPixels(expandProperties.getInt("height"));
			}

			param.put("x", pixelsToDp(location[0]));
			param.put("y", pixelsToDp(location[1] - getStatusBarHeight(getAdView().getContext())));
			param.put("width", pixelsToDp(width));
			param.put("height", pixelsToDp(height));
		} catch(Exception e) {}


		return param;
	}

	private void fireSizeChangeEvent(int width, int height) {

		// Takes width and height in pixels and writes them over the measured size in the current
		// position before sending it.
		JSONObject currentPosition = getCurrentPosition();

		try {
			currentPosition.put("width", pixelsToDp(width));
			currentPosition.put("height", pixelsToDp(height));
		} catch (Exception e) {}

		fireChangeEvent("currentPosition", currentPosition); 
	}

	private JSONObject getMaxSize() {
		int[] sizes = new int[2];

		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);

		sizes[0] = metrics.widthPixels;
		// The max size is the full display width by the display height minus the status bar, in
		// dp.
		sizes[1] = metrics.heightPixels - getStatusBarHeight(getAdView().getContext());

		JSONObject param = new JSONObject();
		try {
			param.put("width", pixelsToDp(sizes[0]));
			param.put("height", pixelsToDp(sizes[1]));
		} catch (JSONException e) {}
		return param;
	}

	private JSONObject getDefaultPosition() {
		View view = getAdView();

		if (rootContainer != null) {
			// While the ad is out of its slot, the placeholder marks where it was, so the default
			// position is measured from the placeholder.
			if (!state.isDefault()) {
				FrameLayout placeholderView = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + PLACEHOLDER_IDENTIFIER);

				if (placeholderView != null) {
					view = placeholderView; 
				}
			}
		}

		if (view == null) {
			return null;
		} else {
			return computeViewPosition(view);
		}
	}
 
	private JSONObject getScreenSize() {

		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);

		JSONObject param = new JSONObject();
		try {
			// The whole display, with no deduction for the status bar.
			param.put("width", pixelsToDp(metrics.widthPixels));
			param.put("height", pixelsToDp(metrics.heightPixels));
		} catch (JSONException e) {}
		return param;
	}

	/**
	 * Returns true when the container's content view was replaced, or when the container had no
	 * layout params or its width or height changed. Interstitials are resized in place and
	 * initialize is posted to run after layout if the view still waits for it, as onGlobalLayout
	 * does. Inline ads get this tree in the content
	 * frame: an overlay RelativeLayout holding an optional dim view and a FrameLayout container,
	 * and the container holds the ad view and the close button. Existing pieces are found by id
	 * and reused, so repeated calls do not stack new ones.
	 */
	private boolean attachContentView(View newView, boolean withOverlay, RelativeLayout.LayoutParams layoutParams) throws Exception {

		boolean result = false;

		if (getAdView() == null || newView == null) {
			throw new Exception("Cannot initialize mraid content view");
		}

		// An interstitial resizes in place and gets its params only if it had none. The posted
		// LayoutRefreshTask runs after the pending layout.
		if (placementType.isInterstitial()) {

			if (newView.getLayoutParams() == null) {
				newView.setLayoutParams(layoutParams);
			}

			newView.getLayoutParams().width = layoutParams.width;
			newView.getLayoutParams().height = layoutParams.height;
			newView.requestLayout();

			newView.post(new LayoutRefreshTask());

		} else {
			if (rootContainer == null) {

				// The root view's content frame is where the overlay goes, above the host
				// activity's own layout.
				rootContainer = (FrameLayout) getAdView().getRootView().findViewById(android.R.id.content);

				if (rootContainer == null) {
					throw new Exception("Cannot initialize mraid content view");
				}
			}

			// This id lets refreshSize and restoreOriginalLayout find whichever view is shown.
			newView.setId(IDENTIFIER_BASE + VIEW_IDENTIFIER);

			// A placeholder is inserted only when leaving DEFAULT; when going from RESIZED to
			// EXPANDED the ad view is already in the container.
			if (state.isDefault()) {
				insertPlaceholder();
			}

			Context context = getAdView().getContext();

			RelativeLayout overlay = (RelativeLayout) rootContainer.findViewById(IDENTIFIER_BASE + OVERLAY_IDENTIFIER);
			FrameLayout container = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + RESIZE_IDENTIFIER);
			View overlayView = rootContainer.findViewById(IDENTIFIER_BASE + OVERLAY_VIEW_IDENTIFIER);

			if (overlay == null) {
				overlay = new RelativeLayout(context);
				overlay.setId(IDENTIFIER_BASE + OVERLAY_IDENTIFIER);
			}

			if (withOverlay && overlayView == null) {
				overlayView = new View(context);
				overlayView.setId(IDENTIFIER_BASE + OVERLAY_VIEW_IDENTIFIER);
				// A black dim with alpha 176 of 255; touching it closes the ad through
				// OverlayTouchListener.
				overlayView.setBackgroundColor(Color.argb(176, 0, 0, 0));

				overlayView.setOnTouchListener(new OverlayTouchListener());
				overlay.addView(overlayView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}

			if (container == null){
				container = new FrameLayout(context);
				container.setId(IDENTIFIER_BASE + RESIZE_IDENTIFIER);
			}

			View shownView = container.findViewById(IDENTIFIER_BASE + VIEW_IDENTIFIER);

			// Replacing the shown view, for example with an expand-url view, counts as a change.
			if (shownView != null && !shownView.equals(newView)) {
				container.removeView(shownView);
				shownView = null;
				result = true;
			}

			if (shownView == null) {
				container.addView(newView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}

			// The container is removed here and added again below, so it always ends up as the
			// last child and draws above the dim view.
			if (overlay.findViewById(IDENTIFIER_BASE + RESIZE_IDENTIFIER) != null) {
				overlay.removeView(container);
			}

			LayoutParams containerParams = (LayoutParams) container.getLayoutParams();

			// Any size change, or a first attach with no params, makes the method report true.
			if (containerParams == null || (containerParams.width != layoutParams.width || containerParams.height != layoutParams.height)) {

				result = true;
			}

			container.setLayoutParams(layoutParams);
			container.measure(layoutParams.width, layoutParams.height);
			container.requestLayout();
			container.postInvalidate();

			if (!placementType.isInterstitial()) {
				// The Back key listener goes on the shown view, which also takes focus below, so
				// Back closes an expanded or resized ad.
				newView.setOnKeyListener(new BackKeyListener());
			}

			overlay.addView(container);
			overlay.bringChildToFront(container);
			overlay.requestLayout();
			overlay.postInvalidate();
			newView.requestFocus();

			// The overlay is added to the content frame only once, and the frame's background is
			// made transparent.
			if (rootContainer.findViewById(IDENTIFIER_BASE + OVERLAY_IDENTIFIER) == null) {
				rootContainer.addView(overlay, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				rootContainer.setBackgroundColor(Color.TRANSPARENT);
			}

		}
		return result;
	}

	/**
	 * The ad view's index is found by scanning the parent's children; if the view is not found,
	 * the index equals the child count. The parent's height is saved, then pinned to the ad's
	 * measured height. A placeholder of that height takes the ad's slot, so the surrounding layout
	 * keeps its shape while the ad is in the overlay. Failures are swallowed.
	 */
	private void insertPlaceholder() {

		try {
			ViewGroup parent = (ViewGroup) getAdView().getParent();

			if (parent != null) {
				ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

				FrameLayout placeholder = new FrameLayout(getAdView().getContext());
				placeholder.setId(IDENTIFIER_BASE + PLACEHOLDER_IDENTIFIER);

				int count = parent.getChildCount();
				int viewIndex = 0;
				for (viewIndex = 0; viewIndex < count; viewIndex++) {
					if (parent.getChildAt(viewIndex) == getAdView()) {
						break;
					}
				}

				placeholderIndex = viewIndex;
				placeholderParentHeight = parent.getHeight();

				layoutParams.height = getAdView().getMeasuredHeight();
				parent.addView(placeholder, placeholderIndex, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getAdView().getMeasuredHeight()));
				parent.removeView(getAdView());


				if (getAdView().getViewController().state.isResized()){
					getAdView().getViewController().clone();
				}
			}
		} catch (Exception e) {}

	}

	private void setState(ViewState newState) {
		// The event is sent before the field changes.
		fireChangeEvent("state", newState.toString());
		state = newState;
	}

	final void completeCommand(String command) {
		// Tells the page, through nativeCallComplete, that the named command has finished.
		fireNativeCallComplete(command);
	}

	protected final void fireNativeCallComplete(String command) {
		try {
			getAdView().injectJavaScript("window.mraidbridge.nativeCallComplete(" + JSONObject.quote(command) + ");");
		} catch (Exception e) {}
	} 


	private Display getDisplay() {
		return ((WindowManager) getAdView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	private void removeCloseButtonView() {
		if (rootContainer != null) {

			try {
				FrameLayout container = (FrameLayout) rootContainer.findViewById(IDENTIFIER_BASE + RESIZE_IDENTIFIER);

				if (container != null) {
					// Uses the same framework drawable id that updateCloseButton gives the button.
					View button = container.findViewById(android.R.drawable.ic_menu_close_clear_cancel);

					if (button != null) {
						container.removeView(button);
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Wraps one key and value into an object; for example, ("network", "wifi") sends
	 * fireChangeEvent({"network":"wifi"}). Only JSONException is caught here.
	 */
	private void fireChangeEvent(String key, Object value) {

		JSONObject dico = new JSONObject();

		try {
			dico.put(key, value);
			getAdView().injectJavaScript("window.mraidbridge.fireChangeEvent(" + dico.toString() + ");");
		} catch (JSONException e) {}
	}

	private int pixelsToDp(int pixels) {
		// Truncates; with 240 dpi, 101 px gives 67 dp.
		return (int) (pixels * (160.0 / densityDpi));
	}

	protected final int dpToPixels(int dp) {
		// Truncates; with density 1.5, 11 dp gives 16 px, not 17.
		return (int) (dp * density);
	}

	private void sendMaxAndScreenSize() {
		fireChangeEvent("maxSize", getMaxSize());
		fireChangeEvent("screenSize", getScreenSize());
	}

	/**
	 * No active network or DISCONNECTED gives "offline", and UNKNOWN gives "unknown". Every other
	 * state gives "wifi" for TYPE_WIFI and "cell" otherwise. Any exception gives "unknown".
	 */
	private String getNetworkType() {
		try {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			if (info == null) {
				return "offline";
			}
			switch (info.getState()) {
			case DISCONNECTED:
				return "offline";
			case UNKNOWN:
				return "unknown";
			default:
				if (info.getType() == ConnectivityManager.TYPE_WIFI)
					return "wifi";
				else
					return "cell";
			}
		} catch (Exception e) {
			return "unknown";
		}
	}

	class ExpandState {

		/**
		 * True only for a view that expand created for a url, and only until its initialize sets
		 * the state.
		 */
		boolean isExpanding() {
			return defaultState.isExpanded() && state == ViewState.LOADING;
		}
	}

	class FullscreenState {

		/**
		 * True for an interstitial until initialize moves it out of LOADING.
		 */
		boolean isOpening() {
			return placementType.isInterstitial() && state == ViewState.LOADING;
		}
	}

	class LayoutRefreshTask implements Runnable {

		@Override
		public void run() {
			// Runs the view's layout handling after the layout that attachContentView requested,
			// which by the class comment above runs a pending initialize.
			getAdView().onGlobalLayout();
		}
	}

	class CloseButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// On a view opened for an expand url, close passes on to the expanded ad through
			// opener.
			close();
		}

	}

	/**
	 * Back on an expanded or resized ad is consumed, and its release closes the ad. In other
	 * states the key goes on, so the ad keeps no hold on Back after it is closed.
	 */
	class BackKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (state.isExpanded() || state.isResized()) {
					// Both the key down and the key up are consumed; only the key up closes.
					if (event.getAction() == KeyEvent.ACTION_UP)
						close();
					return true;
				}
			}
			return false; 
		}
	}

	class OverlayTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// An up or cancel closes the ad. Returning true consumes every touch, so touches never
			// reach the views below the dim layer.
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				close();

				break;
			}
			}

			return true;
		}
	}

}
