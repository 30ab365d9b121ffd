package net.daum.adam.ad.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MraidWebViewTest {
  /**
   * Id of the frame the view moves into on expand and resize; OVERLAY is the id that must be gone
   * from the activity after a close.
   */
  private static final int CONTAINER = CommandSink.IDENTIFIER_BASE + CommandSink.RESIZE_IDENTIFIER;
  private static final int OVERLAY = CommandSink.IDENTIFIER_BASE + CommandSink.OVERLAY_IDENTIFIER;

  /**
   * Listener events in order; errors are recorded as "action/reason", for example "Network
   * Error/HttpConnection".
   */
  private final List<String> calls = new ArrayList<>();
  private AdServer server;
  private Activity activity;
  private LinearLayout slot;
  private MraidWebView view;

  @Before
  public void setUp() throws Exception {
    server = new AdServer();
    System.setProperty("adam.mraid.url", server.url("/mraid.js"));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // An inline ad below 100px of page, 320x50.
    slot = new LinearLayout(activity);
    slot.setOrientation(LinearLayout.VERTICAL);
    // The spacer makes the ad the slot's child at index 1, where the close and destroy tests
    // expect it back.
    slot.addView(new View(activity), new LinearLayout.LayoutParams(320, 100));
    view = new MeasuredMraidWebView(activity);
    slot.addView(view, new LinearLayout.LayoutParams(320, 50));
    activity.setContentView(slot);
    view.setOnReadyListener(() -> calls.add("ready"));
    view.setOnExpandListener(() -> calls.add("expand"));
    view.setOnResizeListener(() -> calls.add("resize"));
    view.setOnCloseListener(() -> calls.add("close"));
    view.setOnErrorListener((action, reason) -> calls.add(action + "/" + reason));
    // Runs the work the setup posted to the main looper before any test starts.
    shadowOf(getMainLooper()).idle();
  }

  @After
  public void tearDown() {
    server.stop();
    // Clears the property so its value does not carry into other test classes that run in the same
    // JVM.
    System.clearProperty("adam.mraid.url");
  }

  private WebViewClient client() {
    return shadowOf(view).getWebViewClient();
  }

  /** The page loads and finishes, as the WebView would report it. */
  private void load() {
    view.loadMraidHtml("http://127.0.0.1/", AdServer.PAGE);
    client().onPageFinished(view, "http://127.0.0.1/");
    // Clears the change events and ready event from loading, so scripts() returns only what later
    // commands inject.
    ShadowLog.clear();
  }

  /** The page navigates to a mraid:// URL. */
  private void send(String url) {
    // The client returns true for a link it has taken; a command it refuses fails the test here.
    assertTrue(client().shouldOverrideUrlLoading(view, url));
  }

  /**
   * The scripts injected into the page since the last clear, as the view logs each one it loads:
   * Robolectric's WebView keeps only the last URL loaded.
   */
  private static List<String> scripts() {
    List<String> scripts = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MraidWebView.TAG)) {
      if (item.msg.startsWith("[InjectJavaScript] ")) {
        scripts.add(item.msg.substring("[InjectJavaScript] ".length()));
      }
    }
    return scripts;
  }

  private static String enc(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  private FrameLayout container() {
    return activity.findViewById(CONTAINER);
  }

  private ImageButton closeButton() {
    return container().findViewById(android.R.drawable.ic_menu_close_clear_cancel);
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 500 rounds of 20 ms (about 10 s), idling the looper each time; the final assert fails
    // the test instead of letting it wait forever.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void finishedPageGetsItsPropertiesThenReady() {
    view.loadMraidHtml("http://127.0.0.1/", AdServer.PAGE);
    // Injected before the page has finished, so nothing may reach the page yet.
    view.injectJavaScript("window.x=1;");
    assertTrue(scripts().isEmpty());

    client().onPageFinished(view, "http://127.0.0.1/");

    List<String> scripts = scripts();
    assertEquals(ViewState.DEFAULT, view.getState());
    // maxSize is the first property sent once the page finishes.
    assertTrue(scripts.get(0).startsWith("window.mraidbridge.fireChangeEvent({\"maxSize\":"));
    assertTrue(scripts.contains("window.mraidbridge.fireChangeEvent({\"placementType\":\"inline\"});"));
    assertTrue(scripts.contains("window.mraidbridge.fireChangeEvent({\"state\":\"default\"});"));
    assertTrue(scripts.stream().anyMatch(s -> s.contains("\"supports\":{") && s.contains("\"storePicture\":true")));
    // The last URL loaded is the ready event, so ready comes after every property script.
    assertEquals("javascript:window.mraidbridge.fireReadyEvent();", shadowOf(view).getLastLoadedUrl());
    assertEquals(List.of("ready"), calls);
  }

  @Test
  public void expandMovesTheViewIntoAnOverlayAtTheExpandSize() {
    load();
    // The expand size set here becomes the overlay frame's 200x300.
    send("mraid://setExpandProperties?width=200&height=300");
    send("mraid://expand");

    assertEquals(ViewState.EXPANDED, view.getState());
    assertEquals(CONTAINER, ((View) view.getParent()).getId());
    assertEquals(200, container().getLayoutParams().width);
    assertEquals(300, container().getLayoutParams().height);
    // A placeholder takes the ad's index 1 in the slot while the view sits in the overlay.
    assertEquals(CommandSink.IDENTIFIER_BASE + CommandSink.PLACEHOLDER_IDENTIFIER, slot.getChildAt(1).getId());
    assertNotNull(closeButton().getDrawable());
    assertEquals(List.of("ready", "expand"), calls);
    List<String> scripts = scripts();
    assertTrue(scripts.contains("window.mraidbridge.fireChangeEvent({\"state\":\"expanded\"});"));
    // Completion of the command is the last script sent, after the state change.
    assertEquals("window.mraidbridge.nativeCallComplete(\"expand\");", scripts.get(scripts.size() - 1));
  }

  @Test
  public void closePutsTheViewBackThenHidesIt() {
    load();
    send("mraid://expand");
    // The first close goes from expanded to default and puts the view back in the slot.
    send("mraid://close");

    assertEquals(ViewState.DEFAULT, view.getState());
    assertEquals(view, slot.getChildAt(1));
    assertNull(activity.findViewById(OVERLAY));

    // A close from default hides the view instead; the close listener runs both times.
    send("mraid://close");

    assertEquals(ViewState.HIDDEN, view.getState());
    assertEquals(View.INVISIBLE, view.getVisibility());
    assertEquals(List.of("ready", "expand", "close", "close"), calls);
  }

  /**
   * Back on the focused ad closes it and takes that press; after the close, Back goes on to the
   * activity. The key listener is called as the view calls it: Robolectric's WebView hands it no
   * key.
   */
  @Test
  public void backClosesTheExpandedAdThenIsLeftToTheActivity() {
    load();
    send("mraid://expand");
    // Reads View's internal listener holder to get the key listener the view installed on itself.
    View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
    assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    // Both the down and the up of Back are consumed while expanded, and after the pair the ad is
    // back in default.
    assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertEquals(ViewState.DEFAULT, view.getState());

    // With the ad closed, neither event is consumed, so Back reaches the activity.
    assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
  }

  /** The page that an expand with a url opens closes the whole expanded ad. */
  @Test
  public void closeFromThePageOfAnExpandUrlPutsTheAdBack() {
    load();
    // With a url, expand opens that page in a second MraidWebView with its own client, found next
    // by its id.
    send("mraid://setExpandProperties?useCustomClose=true&url=" + enc(server.url("/ad.html")));
    send("mraid://expand");
    MraidWebView page = activity.findViewById(CommandSink.IDENTIFIER_BASE + CommandSink.VIEW_IDENTIFIER);
    shadowOf(page).getWebViewClient().onPageFinished(page, server.url("/ad.html"));
    // The close comes from the second view's client, yet it must restore the first view and remove
    // the overlay.
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mraid://close"));

    assertEquals(ViewState.DEFAULT, view.getState());
    assertEquals(view, slot.getChildAt(1));
    assertNull(activity.findViewById(OVERLAY));
  }

  @Test
  public void resizePlacesTheViewAtItsOffset() {
    load();
    int[] at = new int[2];
    // The view's window position before resizing; the expected margins are this position plus the
    // offsets 10 and 20.
    view.getLocationInWindow(at);
    send("mraid://setResizeProperties?width=200&height=80&offsetX=10&offsetY=20");
    send("mraid://resize");

    assertEquals(ViewState.RESIZED, view.getState());
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container().getLayoutParams();
    assertEquals(200, params.width);
    assertEquals(80, params.height);
    assertEquals(at[0] + 10, params.leftMargin);
    assertEquals(at[1] + 20, params.topMargin);
    assertEquals(List.of("ready", "resize"), calls);
  }

  @Test
  public void resizeNeedsASizeAndKeepsOnScreenWhenAsked() {
    load();
    // An offset without width and height is refused with an error event, leaving the state
    // default.
    send("mraid://setResizeProperties?offsetX=10");
    send("mraid://resize");

    assertEquals(ViewState.DEFAULT, view.getState());
    assertTrue(scripts().contains(
        "window.mraidbridge.fireErrorEvent(\"width and height must be needed\", \"mraid.resize()\");"));

    // With allowOffscreen=false, the 200x80 box pushed by 300,1000 is pulled back until its right
    // and bottom edges meet the content's edges.
    send("mraid://setResizeProperties?width=200&height=80&offsetX=300&offsetY=1000&allowOffscreen=false");
    send("mraid://resize");

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container().getLayoutParams();
    View content = activity.findViewById(android.R.id.content);
    // The left margin is the content width minus 200 and the top margin is the content height
    // minus 80.
    assertEquals(content.getWidth() - 200, params.leftMargin);
    assertEquals(content.getHeight() - 80, params.topMargin);
  }

  @Test
  public void aResizeToANewHeightAlsoMovesItsBottomCenterClose() {
    load();
    send("mraid://setResizeProperties?width=200&height=80&customClosePosition=bottom-center");
    send("mraid://resize");
    // A 50px button 11px above the container's bottom edge.
    assertEquals(80 - 50 - 11, ((ViewGroup.MarginLayoutParams) closeButton().getLayoutParams()).topMargin);

    // At height 120 the button moves to 120 − 50 − 11 = 59, down from 19 at height 80, so it
    // follows the new bottom edge.
    send("mraid://setResizeProperties?width=200&height=120&customClosePosition=bottom-center");
    send("mraid://resize");
    assertEquals(120 - 50 - 11, ((ViewGroup.MarginLayoutParams) closeButton().getLayoutParams()).topMargin);
    assertEquals(List.of("ready", "resize", "resize"), calls);
  }

  @Test
  public void expandPropertiesResizeAnInterstitialWithoutReadyAgain() {
    // Swaps in a controller for an interstitial placement before the page loads.
    view.viewController = new CommandSink(view, PlacementType.INTERSTITIAL);
    load();
    send("mraid://setExpandProperties?width=200&height=300");
    // Runs ten tasks from the main looper one at a time rather than idling it fully.
    for (int i = 0; i < 10; i++) {
      shadowOf(getMainLooper()).runOneTask();
    }

    // For an interstitial, the expand height applies to the view's own layout params; no overlay
    // is involved.
    assertEquals(300, view.getLayoutParams().height);
    // load() cleared the first ready event, so any ready event here would be a second one.
    assertFalse(scripts().contains("window.mraidbridge.fireReadyEvent();"));
  }

  @Test
  public void useCustomCloseTakesTheCloseImageAway() {
    load();
    send("mraid://expand");
    send("mraid://useCustomClose?useCustomClose=true");
    assertNull(((BitmapDrawable) closeButton().getDrawable()).getBitmap());

    send("mraid://useCustomClose?useCustomClose=false");
    assertNotNull(((BitmapDrawable) closeButton().getDrawable()).getBitmap());
  }

  @Test
  public void expandLocksTheOrientationAsTheOrientationPropertiesSay() {
    load();
    send("mraid://expand");
    // Default orientation properties unlock the orientation on expand, and close restores the
    // portrait set in setUp.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    send("mraid://close");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

    // Locked to landscape on expand, and still put back to portrait on close.
    send("mraid://setOrientationProperties?allowOrientationChange=false&forceOrientation=landscape");
    send("mraid://expand");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    send("mraid://close");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
  }

  @Test
  public void openSendsAPlayLinkToTheMarket() {
    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example"));
    market.addCategory(Intent.CATEGORY_DEFAULT);
    market.addCategory(Intent.CATEGORY_BROWSABLE);
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "com.android.vending";
    store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
    // Matches only the intent the view builds: ACTION_VIEW, the market data, and the default and
    // browsable categories.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
    load();
    send("mraid://open?url=" + enc("https://play.google.com/store/apps/details?id=com.example"));

    Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals("market://details?id=com.example", started.getDataString());
    assertEquals("com.android.vending.AssetBrowserActivity", started.getComponent().getClassName());
  }

  @Test
  public void anIntentLinkToAnAppNotInstalledGoesToItsMarketPage() {
    load();
    send("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
    assertEquals("market://details?id=com.example.scanner",
        shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
  }

  @Test
  public void aLinkNoAppTakesIsRefusedWithADialog() {
    load();
    // The client returns false for a scheme no app takes; it shows a dialog naming the URL and
    // starts nothing.
    assertFalse(client().shouldOverrideUrlLoading(view, "foo://nowhere"));

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("foo://nowhere 링크로 이동할 수 없습니다.", shadowOf(dialog).getMessage().toString());
    assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
  }

  @Test
  public void makeCallAndSendSmsStartTheirAppsWithTheNumber() {
    load();
    send("mraid://makeCall?number=0212345678");
    Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals("tel:0212345678", call.getDataString());
    // makeCall starts tel: with the number, then reports completion to the page.
    assertEquals("window.mraidbridge.nativeCallComplete(\"makeCall\");", scripts().get(scripts().size() - 1));

    send("mraid://sendSMS?number=0212345678");
    assertEquals("sms:0212345678", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

    // Clears the log so the first script is this command's own error.
    ShadowLog.clear();
    // Without a number, an error event naming makeCall is sent and no app is started.
    send("mraid://makeCall");
    assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    assertTrue(scripts().get(0).startsWith("window.mraidbridge.fireErrorEvent("));
    assertTrue(scripts().get(0).endsWith(", \"makeCall\");"));
  }

  @Test
  public void storePictureDownloadsThePictureAndSavesIt() throws Exception {
    // The device's picture store: the first picture inserted gets id 1.
    ByteArrayOutputStream stored = new ByteArrayOutputStream();
    // The view's save writes to the picture with id 1, so those bytes land in `stored`.
    shadowOf(activity.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);
    load();
    // completeMessage becomes the toast shown after a successful save.
    send("mraid://storePicture?uri=" + enc(server.url("/picture.png")) + "&completeMessage=Saved");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Save stays disabled while the picture is still downloading.
    assertFalse(save.isEnabled());

    // The download runs off the main thread; waitFor idles so the posted enabling can run.
    waitFor(save::isEnabled);
    save.performClick();
    shadowOf(getMainLooper()).idle();

    assertTrue(stored.size() > 0);
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    // Saving writes the bytes, shows the toast and dismisses the dialog.
    assertFalse(dialog.isShowing());
  }

  @Test
  public void storePictureOffersARetryWhenTheDownloadFails() throws Exception {
    load();
    // The server answers 404 for this path, so the download fails.
    send("mraid://storePicture?uri=" + enc(server.url("/missing.png")));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

    waitFor(retry::isEnabled);
    // After a failed download, the positive button is enabled again with this retry label.
    assertEquals("다시받기", retry.getText().toString());
  }

  @Test
  public void storePictureWithoutAUriShowsNoDialog() {
    load();
    // With no uri, no dialog is shown; the first script is an error event naming storePicture.
    send("mraid://storePicture");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(scripts().get(0).endsWith(", \"storePicture\");"));
  }

  @Test
  public void loadUrlShowsTheDownloadedPageOrReportsTheFailure() throws Exception {
    String url = server.url("/ad.html");
    // loadUrl fetches the page off the main thread, then loads it as data with the URL as its
    // base.
    view.loadUrl(url);
    waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);

    assertEquals(url, shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
    // The page's mraid.js tag was rewritten to the property's URL.
    assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(server.url("/mraid.js")));

    view.loadUrl(server.url("/missing.html"));
    // A 404 reaches the error listener as a network error from the HTTP connection.
    waitFor(() -> calls.contains("Network Error/HttpConnection"));
  }

  @Test
  public void theBridgeScriptReplacesEveryMraidJsTagOnce() {
    String tag = "<script src=\"mraid.js\"></script>";
    String script = "<script type=\"text/javascript\" src=\"" + server.url("/mraid.js") + "\"></script>";

    view.loadMraidHtml("http://127.0.0.1/", "<head>" + tag + "<b>ad</b>" + tag + "</head>");
    // The first mraid.js tag becomes the bridge script tag and the second is removed.
    assertEquals("<head>" + script + "<b>ad</b></head>", shadowOf(view).getLastLoadDataWithBaseURL().data);

    // loadData gets the same rewriting as loadMraidHtml.
    view.loadData("<head>" + tag + "</head>", "text/html", "utf-8");
    assertEquals("<head>" + script + "</head>", shadowOf(view).getLastLoadData().data);

    // A tag outside any head is rewritten in place as well.
    view.loadMraidHtml("http://127.0.0.1/", "<b>ad</b>" + tag);
    assertEquals("<b>ad</b>" + script, shadowOf(view).getLastLoadDataWithBaseURL().data);

    view.loadMraidHtml("http://127.0.0.1/", "<head><script src='mraid.js'></script></head>");
    // A single-quoted src does not match, so the page is loaded unchanged.
    assertEquals("<head><script src='mraid.js'></script></head>", shadowOf(view).getLastLoadDataWithBaseURL().data);
  }

  @Test
  public void aPageNotFinishedIn30SecondsTimesOut() throws Exception {
    AdWebViewClient client = (AdWebViewClient) client();
    // Each page start runs a timeout thread, which the client exposes as contentThread.
    client.onPageStarted(view, "http://127.0.0.1/a", null);
    Thread finished = client.contentThread;
    // Finishing the page ends the first thread, and a new start replaces the second thread with a
    // third.
    client.onPageFinished(view, "http://127.0.0.1/a");
    client.onPageStarted(view, "http://127.0.0.1/b", null);
    Thread restarted = client.contentThread;
    client.onPageStarted(view, "http://127.0.0.1/c", null);
    // Both earlier threads end without reporting a timeout.
    finished.join();
    restarted.join();
    shadowOf(getMainLooper()).idle();
    assertFalse(calls.contains("Content Loading/Timeout"));

    // The thread for the page that never finishes reports a timeout after 30 s; the 31 s join
    // leaves a margin.
    client.contentThread.join(31000);
    // The report is posted to the main looper, so it reaches the listener only after this idle.
    shadowOf(getMainLooper()).idle();
    assertTrue(calls.contains("Content Loading/Timeout"));
  }

  @Test
  public void aLongPressReachesTheShowPressThenTheLongPressListener() {
    view.setOnGestureShowPressListener(() -> calls.add("showPress"));
    view.setOnGestureLongPressListener(() -> calls.add("longPress"));
    long now = SystemClock.uptimeMillis();
    // A single ACTION_DOWN held for one second of looper time, with no ACTION_UP, must fire the
    // show press and then the long press.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals(List.of("showPress", "longPress"), calls);
  }

  @Test
  public void aHiddenWindowPausesTheView() {
    // The window turning GONE must pause the WebView.
    view.dispatchWindowVisibilityChanged(View.GONE);
    assertTrue(shadowOf(view).wasOnPauseCalled());
  }

  @Test
  public void destroyWhileExpandedPutsTheViewBackAndUnregisters() {
    load();
    send("mraid://expand");
    Intent rotation = new Intent(Intent.ACTION_CONFIGURATION_CHANGED);
    // Expanding registers exactly one receiver for configuration changes.
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(rotation).size());

    // Destroying the view while expanded must undo the expand as a close would.
    view.destroy();

    assertEquals(view, slot.getChildAt(1));
    assertNull(activity.findViewById(OVERLAY));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    // The receiver is unregistered along with the view being returned, the overlay removed and
    // portrait restored.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(rotation).isEmpty());
  }
}
