/*
 * WebView that hosts an MRAID ad and hands its commands to a CommandSink controller. It rewrites
 * the page's mraid.js script tag to load the bridge script. It downloads http and https pages
 * itself and loads the result with the URL as base. The controller starts in LOADING, and
 * onGlobalLayout initializes it only after the page is marked loaded and the view has a non-zero
 * size, so either onContentLoaded or a layout pass can trigger it. Scripts sent before the page is
 * loaded are dropped.
 */
package net.daum.adam.ad.webview;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.daum.adam.ad.core.AdLog;
import net.daum.adam.common.BitmapDownloadHandler;
import net.daum.adam.common.report.ErrorReporter;
import net.daum.adam.common.util.DeviceInfo;
import net.daum.adam.common.util.IntentUtils;
import net.daum.adam.common.util.ReflectionUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidWebView extends WebView implements OnGlobalLayoutListener {
  /**
   * Non-greedy, so one match ends at the first /script> after the quoted "mraid.js". There is no
   * DOTALL flag, so the whole tag must sit on one line.
   */
  public static final Pattern SCRIPT_PATTERN = Pattern.compile("<script.*?\"mraid.js\".*?/script>");
  static final String TAG = MraidWebView.class.getSimpleName();
  
  /** 브릿지 스크립트 URL - 인젝션용. The system property adam.mraid.url replaces it when set. */
  public static String MRAID_SCRIPT_URL = "http://0.0.0.0/adtc/js/mraid_v2.0.js";
  
  private ReadyCheck downListener;
  private ScrollCheck flingListener;
  private FeatureMarker longPressListener;
  private EnabledCheck scrollListener;
  private ActionMarker showPressListener;
  private SingleTapListener singleTapUpListener;
  /**
   * Receives the callbacks of the GestureDetector that dispatchTouchEvent feeds.
   */
  private final GestureForwarder gestureListener = new GestureForwarder(this);
  /**
   * Atomic flag that gates both injectJavaScript and controller initialization in onGlobalLayout.
   */
  private AtomicBoolean pageLoaded = new AtomicBoolean(false);
  private WebChromeClient chromeClient = new AdChromeClient(this);
  
  /**
   * Null after destroy, or when initViewController failed; callers check for that.
   */
  protected CommandSink viewController;
  private ListenerHolder listeners;

  /**
   * An exception at any set-up step ends the set-up silently and skips every step after it,
   * including initViewController.
   */
  public MraidWebView(Context context, byte b) {
    super(context, null, -1);
    // Created before the try block, so the listener setters work even if set-up throws.
    listeners = new ListenerHolder();
    
    try {
      setFocusable(false);
      setFocusableInTouchMode(true);
      setBackgroundColor(Color.TRANSPARENT);
      WebSettings webSettings = this.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setUserAgentString(DeviceInfo.getUserAgent(context));
      
      // DOM storage is only switched on where the API level offers it.
      if (VERSION.SDK_INT >= VERSION_CODES.ECLAIR_MR1) {
        webSettings.setDomStorageEnabled(true);
      }
      webSettings.setSupportMultipleWindows(false);
      webSettings.setSavePassword(false);
      webSettings.setDefaultTextEncodingName("utf-8");
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setSupportZoom(false);
      webSettings.setAllowFileAccess(true);
      setVerticalScrollBarEnabled(false);
      setHorizontalScrollBarEnabled(false);
      
      // The cache mode follows the AdLog cache setting; see setCache.
      setCache(AdLog.isCacheEnabled());
      
      // over scroll disable - for android 2.3
      if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
        AdLog.log(TAG, "Disable WebView Overscroll");
        // Looked up by reflection, and any failure is ignored. getClass() gives the runtime class,
        // and getField also finds inherited public fields.
        final Class webViewClass = this.getClass();
        
        try {
          Field overScrollNeverField = webViewClass.getField("OVER_SCROLL_NEVER");
          final int OVER_SCROLL_NEVER = (Integer) overScrollNeverField.get(this);
          Method setOverScrollModeMethod = ReflectionUtils.getMethod(webViewClass, "setOverScrollMode",
              int.class);
          
          if (setOverScrollModeMethod != null) {
            ReflectionUtils.invoke(this, setOverScrollModeMethod, OVER_SCROLL_NEVER);
          }
        } catch (Exception e) {}
      }
      
      // Below API 16 the view is forced onto a software layer. setLayerType is looked up by name
      // and skipped if it is absent.
      if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
        // software layer type below API 16
        try {
          Method setLayerTypeMethod = ReflectionUtils.getMethod(WebView.class, "setLayerType",
              int.class, Paint.class);
          
          if (setLayerTypeMethod != null) {
            ReflectionUtils.invoke(this, setLayerTypeMethod, View.LAYER_TYPE_SOFTWARE, null);
          }
        } catch (Exception e) {}
      }
      
      // onGlobalLayout checks getViewController for null, so registering the layout hook before
      // the controller exists is harmless.
      setOnTouchListener(new FocusOnTouchListener(this));
      setWebViewClient(new AdWebViewClient(this));
      setWebChromeClient(chromeClient);
      gestureDetector = new GestureDetector(getContext(), gestureListener);
      getViewTreeObserver().addOnGlobalLayoutListener(this);
      initViewController();
    } catch (Exception e) {}
  }
  
  public MraidWebView(Context context) {
    this(context, (byte) 0);
  }

  /**
   * Swaps the mraid.js script tag for one that loads the bridge URL: the adam.mraid.url system
   * property if set, else MRAID_SCRIPT_URL. Example: a<script src="mraid.js"></script>b splits
   * into "a" and "b" and becomes "a", the new tag, then "b". Only the first piece is followed by
   * the new tag, so further matches are removed with nothing in their place. HTML with no match is
   * returned unchanged.
   */
  private static String injectMraid(String html) {
    String[] components = SCRIPT_PATTERN.split(html, -1);
    
    if (components.length > 1) {
      // injection
      AdLog.log(TAG, "MRAID Injection");
      
      StringBuffer sb = new StringBuffer(components[0]).append("<script type=\"text/javascript\" src=\"")
          .append(System.getProperty("adam.mraid.url", MRAID_SCRIPT_URL)).append("\"></script>");
      for (int i = 1, L = components.length; i != L; i++) {
        sb = sb.append(components[i]);
      }
      html = sb.toString();
    }
    
    return html;
  }
  
  private boolean getPageLoaded() {
    return pageLoaded.get();
  }

  final void setPageLoaded(boolean pageLoaded) {
    this.pageLoaded.getAndSet(pageLoaded);
  }
  
  /**
   * The page has finished loading: scripts may be injected from now on, and the controller
   * initializes once the view has a size.
   */
  final void onContentLoaded() {
    setPageLoaded(true);
    // Called directly, so initialization does not have to wait for the next layout pass.
    onGlobalLayout();
  }

  /**
   * Shows the page that loadUrl's download brought, with uri as its base.
   */
  final void handleUri(String uri, String html) {
    loadMraidHtml(uri, html);
  }

  /**
   * Protected, so a subclass can create a controller with another placement type. A failure leaves
   * viewController null.
   */
  protected void initViewController() {
    try {
      viewController = new CommandSink(this, PlacementType.INLINE);
    } catch (Exception e) {}
  }
  
  // ================================================================================================
  // webview
  // ================================================================================================

  public void injectJavaScript(String script) {
    // Runs the script by loading a javascript: URL through super.loadUrl, which bypasses this
    // class's loadUrl and its download path. Scripts sent before the page is loaded are dropped,
    // not queued.
    String jsUrl = "javascript:" + script;
    if (!URLUtil.isJavaScriptUrl(jsUrl)) {
      return;
    }
    
    try {
      if (getPageLoaded()) {
        AdLog.log(TAG, "[InjectJavaScript] " + script);
        super.loadUrl(jsUrl);
      }
    } catch (Exception e) {
      AdLog.logError(TAG, e.toString(), e);
    }      
  }  
  
  public final void loadMraidHtml(String baseUrl, String html) {
    // Every page loaded this way passes through injectMraid first and is read as UTF-8 HTML.
    loadDataWithBaseURL(baseUrl, injectMraid(html), "text/html", "utf-8", null);
  }
  
  protected void executeCommand(URI url) {
    AdLog.log(TAG, "executeCommand : " + url.toASCIIString());
    String command = url.getHost();
    List<NameValuePair> queryParams = URLEncodedUtils.parse(url, "UTF-8");
    JSONObject params = new JSONObject();
    
    try {
      // A JSONException, as a null name would cause, ends the loop and keeps the pairs added so
      // far.
      for (Iterator<NameValuePair> iter = queryParams.iterator(); iter.hasNext();) {
        NameValuePair nvp = iter.next();
        params.put(nvp.getName(), nvp.getValue());
      }
    } catch (JSONException e) {}
    
    // Calls CommandHandler.handle directly rather than CommandRouter.dispatch.
    if (command != null && getViewController() != null) {
      CommandHandler.handle(command, params, getViewController());
    }
  }
  
  /**
   * Undoes a resize or expand and marks the controller not viewable. It then resets the controller
   * to LOADING with DEFAULT as its default state, so onGlobalLayout can initialize it again after
   * the next load.
   */
  public final void destroyContent() {
    if (this.getViewController() != null) {
      if (getState().isResized() || getState().isExpanded()) {
        getViewController().resetView();
        getViewController().setViewable(false);        
      }
      getViewController().defaultState = ViewState.DEFAULT;
      getViewController().state = ViewState.LOADING;
    }
    // pageLoaded is not cleared, so this blanking script still runs if a page was loaded.
    injectJavaScript("document.body.innerHTML='';");
    destroyDrawingCache();
    removeAllViews();
  }
  
  public final boolean openUrl(String url) {
    boolean opened = false;

    if (url.startsWith("about:blank")) {
      return opened;
    }

    // special case - play store market use
    if (url.contains("play.google.com")) {
      String[] packageUrlArr = url.split("details");
      if (packageUrlArr.length > 1)
        url = "market://details" + packageUrlArr[1];
    }

    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    if (url.startsWith("intent:")) {
      try {
        // If parsing fails, the package stays unset, and that later rules out the market fallback
        // below.
        intent.setPackage(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getPackage());
      } catch (URISyntaxException e) {}
    }

    // The check is case-sensitive and runs on the whole URL, so anything after the extension, such
    // as a query string, stops it from matching.
    boolean videoExt = (url.endsWith(".mov") || url.endsWith(".avi")
        || url.endsWith(".mpg") || url.endsWith(".mpeg")
        || url.endsWith(".wmv") || url.endsWith(".wma")
        || url.endsWith(".mp4") || url.endsWith(".3pg"));

    if (videoExt) {
      // setDataAndType is used because setType alone would clear the data URI.
      intent.setDataAndType(Uri.parse(url), "video/*");
    }

    // Chooses one activity. The last one flagged default wins. If none is flagged, the first whose
    // package contains com.android is taken. If neither exists, the last in the list is used.
    if (IntentUtils.isResolvable(getContext(), intent)) {
      List<ResolveInfo> availableApps = getContext()
          .getPackageManager()
          .queryIntentActivities(intent, 0);
      int defaultAppIdx = -1;
      for (int i = 0, I = availableApps.size(); i != I; i++) {
        ResolveInfo app = availableApps.get(i);
        String packageName = app.activityInfo.packageName;

        // default handler
        if (app.isDefault) {
          defaultAppIdx = i;
        }

        // first android package
        if (defaultAppIdx == -1 && packageName.contains("com.android")) {
          defaultAppIdx = i;
        }
      }

      // Example: three matches, none default and none com.android, gives index 2.
      int idx = (defaultAppIdx == -1) ? availableApps.size() - 1 : defaultAppIdx;
      try {
        // A null activityInfo is reported, and the intent is then sent without an explicit
        // component.
        ResolveInfo app = availableApps.get(idx);
        String packageName = app.activityInfo.packageName;
        String className = app.activityInfo.name;
        intent.setComponent(new ComponentName(packageName, className));
      } catch (NullPointerException e) {
        ErrorReporter.getInstance().report(e);
      }

      try {
        // Sent through a PendingIntent. Every failure is reported and leaves opened false.
        final PendingIntent pi = PendingIntent.getActivity(getContext(),
            0, intent, 0);
        pi.send();
        opened = true;
      } catch (NullPointerException e) {
        ErrorReporter.getInstance().report(e);
      } catch (CanceledException e) {
        ErrorReporter.getInstance().report(e);
      } catch (ActivityNotFoundException e) {
        ErrorReporter.getInstance().report(e);
      } catch (Throwable e) {
        ErrorReporter.getInstance().report(e);
      }
    }
    else if (url.startsWith("intent:") && intent.getPackage() != null) {
      // market://details?id=package.name 로 이동
      final String packageName = intent.getPackage();
      // Reached when nothing resolves an intent: URL that names a package; the store page for that
      // package is opened instead.
      final String marketUrl = "market://details?id=" + packageName;
      final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
      getContext().startActivity(market);
      opened = true;
    } else {
      // Otherwise an alert says the link can't be opened, and the same message is reported as an
      // error.
      final String errorMessage = String.format("%s 링크로 이동할 수 없습니다.", url);
      new AlertDialog.Builder(getContext())
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle("Ad@m Android SDK")
          .setMessage(errorMessage).show();
      ErrorReporter.getInstance().report(new Throwable(errorMessage));
    }

    return opened;
  }

  // ================================================================================================
  // setter
  // ================================================================================================

  public void setCache(boolean use) {
    // Turning the cache off also clears the existing WebView cache, disk files included.
    if (use) {
      getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      setDrawingCacheEnabled(true);
    } else {
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      clearCache(true);
      setDrawingCacheEnabled(false);
    }
  }
  
  /**
   * Event callbacks are kept in ListenerHolder, while gesture callbacks are kept in fields of this
   * view. The getters below read from the same places.
   */
  public void setOnCloseButtonStateChange(CallbackMarker onCloseButtonStateChangeListener) {
    listeners.closeButtonStateChangeListener = onCloseButtonStateChangeListener;
  }

  public void setOnCloseListener(ReadyListener onCloseListener) {
    listeners.closeListener = onCloseListener;
  }

  public void setOnErrorListener(ErrorListener onErrorListener) {
    listeners.errorListener = onErrorListener;
  }

  public void setOnExpandListener(CloseListener onExpandListener) {
    listeners.expandListener = onExpandListener;
  }
  
  public void setOnFailureListener(MarkerListener onFailureListener) {
    listeners.failureListener = onFailureListener;
  }

  public void setOnGestureDownListener(ReadyCheck onGestureDownListener) {
    this.downListener = onGestureDownListener;
  }

  public void setOnGestureFlingListener(ScrollCheck onGestureFlingListener) {
    this.flingListener = onGestureFlingListener;
  }

  public void setOnGestureLongPressListener(FeatureMarker onGestureLongPressListener) {
    this.longPressListener = onGestureLongPressListener;
  }

  public void setOnGestureScrollListener(EnabledCheck onGestureScrollListener) {
    this.scrollListener = onGestureScrollListener;
  }

  public void setOnGestureShowPressListener(ActionMarker onShowPressListener) {
    this.showPressListener = onShowPressListener;
  }

  public void setOnGestureSingleTapUpListener(SingleTapListener onGestureSingleTapUpListener) {
    this.singleTapUpListener = onGestureSingleTapUpListener;
  }

  public void setOnOpenListener(ShowPressListener onOpenListener) {
    listeners.openListener = onOpenListener;
  }

  public void setOnReadyListener(LongPressListener onReadyListener) {
    listeners.readyListener = onReadyListener;
  }

  public void setOnResizeListener(DownListener onResizeListener) {
    listeners.resizeListener = onResizeListener;
  }

  // ================================================================================================
  // getter
  // ================================================================================================

  protected Display getDefaultDisplay() {
    // Rotation is read from the window manager's default display.
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay();
  }

  /**
   * CallbackMarker callback listener getter.
   */
  public CallbackMarker getOnCloseButtonStateChangeListener() {
    return listeners.closeButtonStateChangeListener;
  }

  /**
   * ReadyListener callback getter.
   */
  public ReadyListener getOnCloseListener() {
    return listeners.closeListener;
  }

  /**
   * <code>ErrorListener</code> event getter.
   */
  public ErrorListener getOnErrorListener() {
    return listeners.errorListener;
  }

  /**
   * CloseListener callback listener getter.
   */
  public CloseListener getOnExpandListener() {
    return listeners.expandListener;
  }
  
  /**
   * MarkerListener callback getter.
   */
  public MarkerListener getOnFailureListener() {
    return listeners.failureListener;
  }

  public ReadyCheck getOnGestureDownListener() {
    return downListener;
  }

  public ScrollCheck getOnGestureFlingListener() {
    return flingListener;
  }

  public FeatureMarker getOnGestureLongPressListener() {
    return longPressListener;
  }

  public EnabledCheck getOnGestureScrollListener() {
    return scrollListener;
  }

  public ActionMarker getOnGestureShowPressListener() {
    return showPressListener;
  }

  public SingleTapListener getOnGestureSingleTapUpListener() {
    return singleTapUpListener;
  }

  public ShowPressListener getOnOpenListener() {
    return listeners.openListener;
  }

  public LongPressListener getOnReadyListener() {
    return listeners.readyListener;
  }

  public DownListener getOnResizeListener() {
    return listeners.resizeListener;
  }

  /**
   * Maps the display rotation to degrees: 0, 90 and 180 as named, and ROTATION_270 to -90. Any
   * other value is returned as it is. For example, rotation 3 gives -90.
   */
  public int getOrientation() {
    int orientation = getDefaultDisplay().getOrientation();
    int degrees = orientation;
    switch (orientation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = -90;
        break;
    }
    return degrees;
  }

  public ViewState getState() {
    // Null when there is no controller, such as after destroy.
    return (getViewController() == null) ? null : getViewController().state;
  }

  protected CommandSink getViewController() {
    return viewController;
  }

  // ================================================================================================
  // override
  // ================================================================================================
  @Override
  public void loadData(String data, String mimeType, String encoding) {
    // Applies the script rewrite, so both the loadData path and loadMraidHtml inject the bridge.
    data = injectMraid(data);
    super.loadData(data, mimeType, encoding);
  }

  @Override
  public void loadUrl(String url) {
    // Invalid URLs are dropped silently.
    if (!URLUtil.isValidUrl(url)) {
      return;
    }
    
    // http and https pages are not loaded by WebView itself. A BitmapDownloadHandler fetches them
    // with this view's user agent, and the result goes to WebViewHandler. Other schemes go
    // straight to WebView.
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
      try {
        final WebViewHandler handler = new WebViewHandler(this);
        final BitmapDownloadHandler loader = new BitmapDownloadHandler(
            handler, getSettings().getUserAgentString());
        loader.request(0, url);
      } catch (Exception e) {
        ErrorReporter.getInstance().report(e);
      }
    } else {
      super.loadUrl(url);
    }
  }

  @Override
  public void onGlobalLayout() {
    // Initialization needs the page loaded, a controller, and the LOADING state. Other states are
    // left alone.
    if (getPageLoaded() && getViewController() != null) {
      switch (getViewController().state) {
        case LOADING:
          // A 0x0 view waits for a later layout pass that gives it a size.
          if (getWidth() > 0 && getHeight() > 0) {
            getViewController().initialize();
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);

    // WebView paused when off screen
    try {
      // GONE and INVISIBLE pause the WebView, and any other visibility resumes it. onPause and
      // onResume are looked up by name, and any failure is ignored.
      if (visibility == View.GONE || visibility == View.INVISIBLE) {
        Class noparams[] = {};
        Method onPause = WebView.class.getMethod("onPause", noparams);
        onPause.invoke(this);
      } else {
        Class noparams[] = {};
        Method onResume = WebView.class.getMethod("onResume", noparams);
        onResume.invoke(this);
      }
    } catch (Exception e) {}
  }
  
  // ================================================================================================
  // GestureDetector
  // ================================================================================================
  
  private GestureDetector gestureDetector;
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    try {
      // Every touch also feeds the gesture detector. Its result is ignored, so WebView still gets
      // the event.
      if (gestureDetector != null) {
        gestureDetector.onTouchEvent(event);
      }
    } catch (Exception e) {}
    return super.dispatchTouchEvent(event);
  }
  
  @Override
  public void destroy() {
    // destroyContent runs first, while viewController is still set, because it works through the
    // controller.
    destroyContent();
    if (this.viewController != null) {
      final CommandSink controller = this.viewController;
      if (controller.state.isExpanded() || controller.state.isResized()) {
        controller.close();
      }
      // The orientation listener is unregistered from the ad view before the controller reference
      // is dropped.
      controller.orientationListener.unregister(controller.getAdView());
      this.viewController = null;
    }
    this.chromeClient = null;
    setOnKeyListener(null);
    this.gestureDetector = null;
    getViewTreeObserver().removeGlobalOnLayoutListener(this);
    super.destroy();    
  }
}
