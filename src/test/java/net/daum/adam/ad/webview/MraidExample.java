package net.daum.adam.ad.webview;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import net.daum.adam.ad.AdContainer;
import net.daum.adam.view.animation.AnimationBinding;
import net.daum.adam.view.animation.Rotate3dAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Example: an activity holds an ad view in an AdContainer below some page text. The view loads an
 * ad page from a local server; the page's mraid:// commands are handed to the view's client as the
 * page would send them, and the state is printed after each. Last, the container is flipped with
 * Rotate3dAnimation. Run: mvn -B -q test -Dtest=MraidExample
 */
@RunWith(RobolectricTestRunner.class)
public class MraidExample {
  /**
   * Host of the whole page; show() reads its requested orientation and asks its application for
   * started activities.
   */
  private Activity activity;
  private MraidWebView ad;
  /**
   * Index of the first MraidWebView.TAG log entry show() has not printed yet; it only grows, so
   * every injected script is printed once, under the command that caused it.
   */
  private int logged;

  @Test
  public void run() throws Exception {
    AdServer server = new AdServer();
    // The view takes its bridge script URL from this property; the printed script tag after
    // loading shows the page's mraid.js tag rewritten to it.
    System.setProperty("adam.mraid.url", server.url("/mraid.js"));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Portrait is set first, so show() can tell a forced landscape or an unlocked orientation
    // apart from the starting one.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    LinearLayout page = new LinearLayout(activity);
    page.setOrientation(LinearLayout.VERTICAL);
    TextView text = new TextView(activity);
    text.setText("Today's weight: 70.2 kg");
    // The 100px of text puts the ad container 100px down the page.
    page.addView(text, new LinearLayout.LayoutParams(320, 100));
    AdContainer container = new AdContainer(activity);
    ad = new MeasuredMraidWebView(activity);
    // 320x50 matches the "inline 320x50" that show() prints while the view is not in the overlay.
    container.addView(ad, new ViewGroup.LayoutParams(320, 50));
    page.addView(container, new LinearLayout.LayoutParams(320, 50));
    activity.setContentView(page);
    // command() idles the main looper before show(), so these lines print under the command that
    // fired them.
    ad.setOnReadyListener(() -> System.out.println("  listener: ready"));
    ad.setOnExpandListener(() -> System.out.println("  listener: expand"));
    ad.setOnResizeListener(() -> System.out.println("  listener: resize"));
    ad.setOnCloseListener(() -> System.out.println("  listener: close"));
    ad.setOnErrorListener((action, reason) -> System.out.println("  listener: error " + action + " / " + reason));
    // The device has an app store that takes market:// links.
    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game"));
    market.addCategory(Intent.CATEGORY_DEFAULT);
    market.addCategory(Intent.CATEGORY_BROWSABLE);
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "com.android.vending";
    store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
    // The device's picture store; the first picture inserted gets id 1.
    ByteArrayOutputStream pictures = new ByteArrayOutputStream();
    // Whatever the view writes to the picture with id 1 lands in `pictures`, whose size is printed
    // after Save.
    shadowOf(activity.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), pictures);
    idle();

    String url = server.url("/ad.html");
    System.out.println("> loadUrl " + url);
    ad.loadUrl(url);
    // loadUrl downloads off the main thread and posts the loadDataWithBaseURL back, so each 20 ms
    // wait is followed by an idle to let that post run.
    while (shadowOf(ad).getLastLoadDataWithBaseURL() == null) {
      Thread.sleep(20);
      idle();
    }
    System.out.println("  page shown, its script tag now: "
        + shadowOf(ad).getLastLoadDataWithBaseURL().data.replaceAll(".*?(<script[^>]*>).*", "$1"));
    System.out.println("> page finished");
    // Robolectric's WebView reports no page finish, so it is called here; this is what sends the
    // page its properties and the ready event.
    client().onPageFinished(ad, url);
    show();

    // Offset without a width and height: the resize is refused with an error event and the state
    // stays default.
    command("mraid://setResizeProperties?offsetX=10");
    command("mraid://resize");
    // Now 300x100 at offset 10,20, so show() prints a resized overlay; the close after it returns
    // the view inline.
    command("mraid://setResizeProperties?width=300&height=100&offsetX=10&offsetY=20");
    command("mraid://resize");
    command("mraid://close");
    // Forcing landscape applies on the following expand; the close after the custom-close toggles
    // puts portrait back.
    command("mraid://setOrientationProperties?allowOrientationChange=false&forceOrientation=landscape");
    command("mraid://expand");
    // Custom close empties the close button's bitmap, and turning it off restores the image;
    // show() prints both.
    command("mraid://useCustomClose?useCustomClose=true");
    command("mraid://useCustomClose?useCustomClose=false");
    command("mraid://close");
    command("mraid://open?url=" + enc("https://play.google.com/store/apps/details?id=com.example.game"));
    command("mraid://makeCall?number=0212345678");
    // storePicture opens a dialog whose Save button stays disabled until the picture has
    // downloaded from the server.
    command("mraid://storePicture?uri=" + enc(server.url("/picture.png")));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    View save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // The download runs off the main thread, so the wait idles the looper to let the button's
    // enabling run.
    while (!save.isEnabled()) {
      Thread.sleep(20);
      idle();
    }
    System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\" shows the downloaded picture; Save pressed");
    save.performClick();
    idle();
    // After Save, the toast text, the bytes written to the faked store and whether the dialog
    // still shows are printed.
    System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\", " + pictures.size()
        + " bytes in the picture store, dialog showing " + dialog.isShowing());

    System.out.println("> Rotate3dAnimation 0 to 90 degrees about Y on the AdContainer, 500 ms");
    // Pivot 160,25 is the centre of the 320x50 container, so it turns about its own middle.
    Rotate3dAnimation flip = new Rotate3dAnimation(0, 90, 160, 25, true);
    flip.setDuration(500);
    AnimationBinding binding = new AnimationBinding(container, new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        System.out.println("  flip started");
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        System.out.println("  flip ended");
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
    // The binding's listener and target are used instead of the originals the binding was built
    // from.
    flip.setAnimationListener(binding.listener);
    binding.target.startAnimation(flip);
    // 600 ms of looper time passes the 500 ms duration, so the end callback runs before the server
    // stops.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    server.stop();
  }

  private WebViewClient client() {
    return shadowOf(ad).getWebViewClient();
  }

  private static String enc(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  private static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  /** Hands a mraid:// URL to the view's client, as the page navigating to it does. */
  private void command(String url) {
    System.out.println("> " + url);
    // The return value is ignored here; idle() then runs what the command posted to the main
    // thread.
    client().shouldOverrideUrlLoading(ad, url);
    idle();
    show();
  }

  /** Prints the scripts sent to the page since the last call, the view's state and place, and any app started. */
  private void show() {
    List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag(MraidWebView.TAG);
    for (; logged < log.size(); logged++) {
      if (log.get(logged).msg.startsWith("[InjectJavaScript] ")) {
        System.out.println("  page <- " + log.get(logged).msg.substring("[InjectJavaScript] ".length()));
      }
    }
    String place = "inline 320x50";
    View box = (View) ad.getParent();
    // Both expand and resize move the view into a frame with this id, so its parent tells inline
    // from overlay.
    if (box.getId() == CommandSink.IDENTIFIER_BASE + CommandSink.RESIZE_IDENTIFIER) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
      // The close button carries the close drawable's resource value as its view id.
      ImageButton close = box.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
      // Custom close leaves the drawable with a null bitmap, which is how the two cases are told
      // apart.
      Bitmap image = ((BitmapDrawable) close.getDrawable()).getBitmap();
      place = "overlay " + params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin
          + ", close button " + (image == null ? "without image (custom close)" : "with image");
    }
    System.out.println("  state " + ad.getState() + ", " + place + ", visible " + (ad.getVisibility() == View.VISIBLE)
        + ", orientation " + (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "portrait"
        : activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "unlocked"));
    // getNextStartedActivity removes the intent it returns, so each started app is printed once.
    Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
    if (started != null) {
      System.out.println("  started " + started.getAction() + " " + started.getDataString()
          + (started.getComponent() == null ? "" : " in " + started.getComponent().getPackageName()));
    }
  }
}
