package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.braleria.weightwarsc.R;
import com.sun.net.httpserver.HttpServer;
import com.tnkfactory.ad.TnkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.function.Consumer;

/**
 * The ads (K1, K2), the remote config and its prompts (K3) and the back key (A5), run through the
 * ad stand-ins; the config is served from this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {
    /**
     * Null unless serve ran, which lets stopServer skip tests that used no config.
     */
    private HttpServer server;
    /**
     * The value of "ads.config" before serve, as returned by System.setProperty; stopServer puts
     * it back.
     */
    private String oldAddress;

    /**
     * These statics live for the whole process, so a failNext left by one test would otherwise
     * make loads fail in the next.
     */
    @Before
    public void clearProcessState() {
        SharedValues.sharedValue = null;
        com.google.android.gms.ads.g.failNext = 0;
        com.google.android.gms.ads.h.failNext = 0;
        net.daum.adam.a.b.failNext = false;
        TnkSession.failNext = 0;
    }

    @After
    public void stopServer() {
        if (server == null) return;
        server.stop(0);
        System.setProperty("ads.config", oldAddress);
    }

    /** Serves body as the config on 127.0.0.1 and points the app at it. */
    private void serve(String body) throws Exception {
        // Encoded once, so the length sent in the headers matches the bytes written.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so the app's request for /ads_config.txt gets this
        // body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        oldAddress = System.setProperty("ads.config", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads_config.txt");
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the activity and blocks until the manager reports adsInitialized, so each test works
     * on a manager that has finished its setup.
     */
    private AdManager startAds() {
        start();
        waitFor(() -> activity.adManager.adsInitialized);
        return activity.adManager;
    }

    /**
     * Returns the date addDays days from now in the format the app stores its fire dates in, type
     * 2 with a "-" separator. Calendar months are 0-based, hence the + 1.
     */
    private static String today(int addDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 2, "-");
    }

    // K1: the first network of the line fails, the next one shows
    @Test
    public void bannerRotatesThroughItsLine() {
        // adfit:admob parses to [2, 1]. With the adfit load failing, the cycle moves to index 1,
        // the second entry.
        prefs().edit().putString("BannerLine", "adfit:admob").apply();
        net.daum.adam.a.b.failNext = true;
        AdManager ads = startAds();
        waitFor(() -> ads.bannerCycleIndex == 1 && ads.admobBanner != null);
        FrameLayout container = activity.findViewById(R.id.ADLayout);
        // The failed adfit banner is not kept: only one view, a com.google.android.gms.ads.g, is
        // left in ADLayout.
        assertNull(ads.adamBanner);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.g);
    }

    // K1: a banner setup that throws for every network of the line stops after one round
    @Test
    public void bannerSetupThrowingForEveryNetworkStopsAfterOneRound() {
        prefs().edit().putString("BannerLine", "adfit:admob").apply();
        AdManager ads = startAds();
        // Without a container, setup throws for each network. bannerCycleIndex ending at 1 shows
        // that the call returned after one pass instead of cycling on.
        ads.adContainer = null;
        ads.initBannerNetworks();
        assertEquals(1, ads.bannerCycleIndex);
    }

    // K2: the rule requests an interstitial, its line's first network fails and the next loads
    @Test
    public void interstitialIsRequestedAndLoadedThroughItsLine() {
        // ratio:100 fires (see autoFireRules), and tnk:admob parses to [3, 1]. With
        // TnkSession.failNext at 1 the tnk load fails, so the loaded network is 1.
        prefs().edit().putString("AutoFireLine", "ratio:100").putString("FullLine", "tnk:admob").apply();
        TnkSession.failNext = 1;
        AdManager ads = startAds();
        waitFor(() -> ads.adEnabled);
        assertEquals(1, ads.loadedInterstitialNet);
        assertTrue(ads.admobInterstitial.a_3.a());
    }

    // K3: the sample config is read from this machine, its country line beats def, lines are applied and stored
    @Test
    public void configIsFetchedAppliedAndStored() throws Exception {
        serve(new String(Files.readAllBytes(Paths.get("stubs/ads_config.txt")), StandardCharsets.UTF_8));
        // A network country of "kr" makes the manager take the config's kr line over its def line.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("kr");
        AdManager ads = startAds();
        assertEquals("adfit:admob", ads.bannerLine);
        assertEquals("admob:tnk", ads.interstitialLine);
        assertEquals("ratio:100", ads.interstitialRule);
        assertEquals("sample", ads.appOptionLine);
        assertEquals(2, ads.promptKind);
        // The stored values are checked only after this wait, because they may be written after
        // startAds returns. CVAADS_TOSHOWDLG ends up matching promptKind 2.
        waitFor(() -> ads.isBannerAd && ads.adEnabled && prefs().getInt("CVAADS_TOSHOWDLG", 0) == 2);
        assertEquals("adfit:admob", prefs().getString("BannerLine", ""));
        assertEquals("com.braleria.numbb", prefs().getString("CVAADS_ADVURL", ""));
        assertTrue(prefs().getBoolean("Msg_ch_a", false));
    }

    /** Starts the app on config, presses back and returns the prompt shown. */
    private CvaDialog promptOnBack(String config) throws Exception {
        serve(config);
        startAds();
        // A nonzero CVAADS_TOSHOWDLG means the config has been applied. The back press that
        // follows must show the prompt and leave the activity running.
        waitFor(() -> prefs().getInt("CVAADS_TOSHOWDLG", 0) != 0);
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CVAADS_PROMPTDIALOG") != null);
        assertFalse(activity.isFinishing());
        return (CvaDialog) activity.getSupportFragmentManager().findFragmentByTag("CVAADS_PROMPTDIALOG");
    }

    private void press(CvaDialog dialog, int buttonId) {
        // Idling the main looper runs the click's posted work, such as dismissing the dialog and
        // starting the store, before the caller asserts.
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStore() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    // K3 + A5: back shows the install prompt first; OK opens the other app's page, cancel goes on closing
    @Test
    public void installPromptOpensTheOtherApp() throws Exception {
        // The title comes from the config line. OK opens the other app's store page and leaves
        // this app running.
        CvaDialog dialog = promptOnBack("ra=a=n=com.braleria.numbb=0");
        assertEquals("Number Game", ((android.widget.TextView) dialog.getDialog().findViewById(R.id.cvadialog_layout_title_text)).getText().toString());
        press(dialog, R.id.cvadialog_layout_button_posi);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.braleria.numbb", nextStore());
        assertFalse(activity.isFinishing());
        // Setting CVAADS_TOSHOWDLG back to 2 makes the next back press show the prompt again. Its
        // negative button then lets the close go ahead.
        prefs().edit().putInt("CVAADS_TOSHOWDLG", 2).apply();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        press((CvaDialog) activity.getSupportFragmentManager().findFragmentByTag("CVAADS_PROMPTDIALOG"), R.id.cvadialog_layout_button_nega);
        assertTrue(activity.isFinishing());
    }

    // K3: the rate prompt records the review and opens this app's page
    @Test
    public void ratePromptRecordsTheReview() throws Exception {
        // Taken before the click, so a Review_Last at or after it shows that the click stored the
        // current time.
        long before = System.currentTimeMillis();
        CvaDialog dialog = promptOnBack("ra=b=r=com.braleria.weightwar=0");
        press(dialog, R.id.cvadialog_layout_button_posi);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + activity.getPackageName(), nextStore());
        assertTrue(prefs().getLong("Review_Last", 0) >= before);
    }

    // K3: the update prompt opens this app's page; closing it goes on with back and the app closes
    @Test
    public void updatePromptThenBackCloses() throws Exception {
        // 3001 * 60000L ms is 3001 minutes, so the last app time lies a little over two days back.
        prefs().edit().putLong("AppTime_Last", System.currentTimeMillis() - 3001 * 60000L).apply();
        // A version code one above the installed one is what brings up the update prompt here.
        CvaDialog dialog = promptOnBack("vc=" + (AppUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1));
        press(dialog, R.id.cvadialog_layout_button_posi);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + activity.getPackageName(), nextStore());
        // With the prompt gone, this back press closes the app and starts no second activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // K3: after an update the start shows what's new, once
    @Test
    public void whatsNewShowsOnceAfterAnUpdate() {
        int version = AppUtils.getVersionCode(RuntimeEnvironment.getApplication());
        // Version_Last one below the installed code looks like the first start after an update.
        prefs().edit().putInt("Version_Last", version - 1).apply();
        startAds();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CVAADS_UPDATEINFODIALOG") != null);
        // The restart only counts once Version_Last holds the current code. The second start then
        // finds nothing new and shows no dialog.
        waitFor(() -> prefs().getInt("Version_Last", 0) == version);
        // Tearing down the first activity lets startAds create a fresh one on the same settings.
        controller.pause().stop().destroy();
        startAds();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CVAADS_UPDATEINFODIALOG"));
    }

    // A5: without an interstitial back closes the app, here from the PIN screen
    @Test
    public void backWithoutAdCloses() {
        // The stored password makes the app open on the PIN screen, title fragment mode 0. Back
        // must still finish it from there.
        prefs().edit().putBoolean("ispassword", true).putString("password", AppUtils.encrypt("1234")).apply();
        startAds();
        assertEquals(0, activity.getTitleFragment().getMode());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // A5: a loaded AdMob interstitial is shown on back, the fire is recorded, the app closes after it
    @Test
    public void backShowsTheAdmobAdThenCloses() {
        // AFA_THISWEEK_TEMP is copied into AFA_THISWEEK when the ad fires, as the last assertion
        // checks.
        prefs().edit().putString("AutoFireLine", "ratio:100").putString("FullLine", "admob")
                .putString("AFA_THISWEEK_TEMP", "2020-1-6-1").apply();
        AdManager ads = startAds();
        waitFor(() -> ads.adEnabled);
        activity.onBackPressed();
        // Right after back, the ad is up and the activity keeps running. It finishes only after
        // the ad.
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
        assertEquals(today(0), prefs().getString("AFA_LASTFIRE", ""));
        // A fire records today as AFA_LASTFIRE and resets the no-fill count to "0".
        assertEquals("0", prefs().getString("AFA_NOFILLCOUNT", ""));
        assertEquals("2020-1-6-1", prefs().getString("AFA_THISWEEK", ""));
    }

    // A5: a loaded Tnk interstitial opens CVAADS_TNKFull and the app closes; the ad's close ends it
    @Test
    public void backShowsTheTnkAdInItsActivity() {
        prefs().edit().putString("AutoFireLine", "ratio:100").putString("FullLine", "tnk").apply();
        AdManager ads = startAds();
        waitFor(() -> ads.adEnabled);
        // tnk alone parses to [3], so 3 is the loaded network.
        assertEquals(3, ads.loadedInterstitialNet);
        activity.onBackPressed();
        // Unlike the AdMob case, back finishes at once, and the ad is shown by the CVAADS_TNKFull
        // activity that was started.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CVAADS_TNKFull.class.getName(), intent.getComponent().getClassName());
        // setup() runs onCreate, which shows the interstitial. Dismissing that dialog and idling
        // must finish CVAADS_TNKFull.
        CVAADS_TNKFull full = Robolectric.buildActivity(CVAADS_TNKFull.class, intent).setup().get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(full.isFinishing());
    }

    /** Runs the auto-fire check of a new manager on the started app; true when it requested an ad. */
    private AdManager fire(String rule, Consumer<AdManager> setup) {
        // A fresh manager on the started activity with no last fire, no daily or weekly count and
        // no time since first launch, so only the rule and setup decide.
        AdManager ads = new AdManager(activity);
        ads.interstitialRule = rule;
        ads.interstitialLine = "admob";
        ads.lastFireDate = "";
        ads.dailyCountData = "";
        ads.weekCountData = "";
        ads.firstLaunchTime = ads.sessionStart;
        setup.accept(ads);
        // checkAutoFull is static and updates the counters on the manager it is given, which the
        // tests read back.
        AdManager.checkAutoFull(ads);
        return ads;
    }

    private boolean fires(String rule, Consumer<AdManager> setup) {
        // A non-null pendingInterstitialCallback means the check requested an interstitial.
        return fire(rule, setup).pendingInterstitialCallback != null;
    }

    // K2 rules: off, ratio, date, many, count, week and the nsm gap
    @Test
    public void autoFireRules() {
        startAds();
        Consumer<AdManager> none = a -> { };
        // off and an empty rule do not fire; ratio:100 fires and ratio:0 does not.
        assertFalse(fires("off", none));
        assertFalse(fires("", none));
        assertTrue(fires("ratio:100", none));
        assertFalse(fires("ratio:0", none));
        // date:N needs the last fire N days back. Two days back fires under date:2 but not under
        // date:3.
        assertTrue(fires("date:2", a -> a.lastFireDate = today(-2)));
        assertFalse(fires("date:3", a -> a.lastFireDate = today(-2)));
        // many:3 with two fires today and the last fire yesterday fires and raises the count to 3.
        // A last fire today stops it, and so does a count of 5 dated yesterday.
        AdManager many = fire("many:3", a -> { a.dailyCountData = today(0) + "-2"; a.lastFireDate = today(-1); });
        assertTrue(many.pendingInterstitialCallback != null);
        assertEquals(today(0) + "-3", many.dailyCountData);
        assertFalse(fires("many:3", a -> { a.dailyCountData = today(0) + "-2"; a.lastFireDate = today(0); }));
        assertFalse(fires("many:3", a -> { a.dailyCountData = today(-1) + "-5"; a.lastFireDate = today(-1); }));
        // Each check adds one to skipCount. Four becomes 5, which reaches count:5 and fires; under
        // count:6 it only stores 5.
        assertTrue(fires("count:5", a -> a.skipCount = 4));
        AdManager count = fire("count:6", a -> a.skipCount = 4);
        assertNull(count.pendingInterstitialCallback);
        assertEquals(5, count.skipCount);
        // Steps back a day at a time to this week's Monday, the date that weekCountData is keyed
        // by.
        Calendar monday = Calendar.getInstance();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_MONTH, -1);
        String week = AppUtils.formatDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH) + 1, monday.get(Calendar.DAY_OF_MONTH), 2, "-");
        // The rule has seven 100s and a final 2. A count of 1 this week fires and becomes 2, a
        // count of 2 does not fire, and a count of 2 from an older week fires.
        AdManager weekly = fire("week:100:100:100:100:100:100:100:2", a -> a.weekCountData = week + "-1");
        assertTrue(weekly.pendingInterstitialCallback != null);
        assertEquals(week + "-2", weekly.weekCountData);
        assertFalse(fires("week:100:100:100:100:100:100:100:2", a -> a.weekCountData = week + "-2"));
        assertTrue(fires("week:100:100:100:100:100:100:100:2", a -> a.weekCountData = "2020-01-06-2"));
        // A fire today blocks the week rule, and zeros in all seven places do not fire.
        assertFalse(fires("week:100:100:100:100:100:100:100:2", a -> a.lastFireDate = today(0)));
        assertFalse(fires("week:0:0:0:0:0:0:0:2", none));
        // nsm.10 needs ten minutes since first launch: five minutes do not fire, ten do.
        assertFalse(fires("ratio:100:nsm.10", a -> a.firstLaunchTime = a.sessionStart - 5 * 60000L));
        assertTrue(fires("ratio:100:nsm.10", a -> a.firstLaunchTime = a.sessionStart - 10 * 60000L));
    }

    private static String parse(String line) throws Exception {
        // parseNetworkLine is private, so it is reached by reflection. The target is null because
        // the method is static, and "admob" is passed as the fallback line.
        java.lang.reflect.Method parse = AdManager.class.getDeclaredMethod("parseNetworkLine", String.class, String.class);
        parse.setAccessible(true);
        return parse.invoke(null, line, "admob").toString();
    }

    // network lines: adfit 2, tnk 3, any other word admob 1; a blank line falls back, a blank token ends it
    @Test
    public void networkLines() throws Exception {
        // Names map to admob 1, adfit 2 and tnk 3, with any other word as 1; spaces split entries
        // just as colons do.
        assertEquals("[1, 2, 3]", parse("admob:adfit:tnk"));
        assertEquals("[3, 1]", parse("tnk other"));
        // A blank line uses the "admob" fallback, an empty token ends the list after adfit, and
        // twelve entries are cut to ten.
        assertEquals("[1]", parse(" "));
        assertEquals("[2]", parse("adfit::tnk"));
        assertEquals(10, parse("a:a:a:a:a:a:a:a:a:a:a:a").split(",").length);
    }

    // K1: no-fill retries five times, then a blank view holds the slot
    @Test
    public void fiveNoFillsLeaveABlankView() {
        startAds();
        AdManager ads = new AdManager(activity);
        ads.bannerLine = "admob";
        // failNext is set again before each task, so every retry of the banner fails too.
        com.google.android.gms.ads.g.failNext = 3;
        ads.initBannerNetworks();
        // Runs at most 100 main-looper tasks, so the loop ends even if admobBanner is never
        // cleared.
        for (int i = 0; i < 100 && ads.admobBanner != null; i++) {
            com.google.android.gms.ads.g.failNext = 3;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Six consecutive failures, the first load plus five retries, after which admobBanner is
        // dropped.
        assertEquals(6, ads.consecutiveFails);
        assertNull(ads.admobBanner);
        FrameLayout container = activity.findViewById(R.id.ADLayout);
        View last = container.getChildAt(container.getChildCount() - 1);
        // The exact class View, not a subclass, is the blank view left holding the slot.
        assertEquals(View.class, last.getClass());
    }
}
