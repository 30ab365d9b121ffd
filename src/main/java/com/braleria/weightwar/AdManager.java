/*
 * Runs the ads and the end-of-session prompts for one activity, keeping its state in fields and in
 * the default shared preferences. The constructor finds the ad container. initAdRequest loads the
 * stored lines, counters and times. checkAutoFull, once per manager, then starts the banners, uses
 * the auto-fire rule to either request an interstitial or count a skip, and restarts
 * PreferenceSaver. Banners and interstitials each walk a list of network ids parsed from a line,
 * and move to the next id through nextBanner or nextInterstitial. handleBackPress later shows a
 * stored prompt or the loaded interstitial, or finishes the activity.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.tnkfactory.ad.TnkSession;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

final class AdManager {
    /**
     * The maker's apps that the promotion prompt may name, with their labels.
     * This array and makerAppLabelIds are parallel, so index i of one matches index i of the other.
     * Keep both in the same order.
     */
    static String[] makerAppPackages = {"com.braleria.numbb", "com.braleria.weightwar", "com.braleria.engwordstop",
            "com.braleria.spbook", "com.braleria.dlcalculator", "com.braleria.esmemo", "com.braleria.wcoupon",
            "com.braleria.calympic"};
    /**
     * getAppLabel reads this array at the index where the package matched, so it needs at least as
     * many entries as makerAppPackages.
     */
    private static int[] makerAppLabelIds = {com.braleria.weightwarsc.R.string.ADS_NWP_NMB,
            com.braleria.weightwarsc.R.string.ADS_NWP_WTW, com.braleria.weightwarsc.R.string.ADS_NWP_EWS,
            com.braleria.weightwarsc.R.string.ADS_NWP_SPB, com.braleria.weightwarsc.R.string.ADS_NWP_DLC,
            com.braleria.weightwarsc.R.string.ADS_NWP_ESM, com.braleria.weightwarsc.R.string.ADS_NWP_WCP,
            com.braleria.weightwarsc.R.string.ADS_NWP_CLP};
    /**
     * Creation time of this manager in epoch milliseconds. It is the default first and last launch
     * time when none is stored, and the "now" that the nsm wait measures against firstLaunchTime.
     */
    long sessionStart;
    long lastEventTime;
    long firstLaunchTime;
    long lastReviewTime;
    long lastLaunchTime;
    Context context;
    SharedPreferences prefsManager;
    /**
     * findViewById gives null when the activity's layout has no view with this id.
     */
    FrameLayout adContainer = null;
    /**
     * Empty view that holds the ad area's height; removeAdsExcept calls it id 0.
     */
    private View placeholderView = null;
    private int adLayoutId;
    /**
     * bannerLine, interstitialLine and interstitialRule are words separated by spaces or colons,
     * read in initAdRequest; blank means admob for the lines and "off" for the rule.
     */
    String bannerLine;
    String interstitialLine;
    String interstitialRule;
    /**
     * Position in interstitialSequence of the network being tried; requestInterstitial resets it
     * to 0 and nextInterstitial never wraps it.
     */
    private int interstitialIndex;
    /**
     * Position in bannerSequence; nextBanner keeps it below the list size.
     */
    int bannerCycleIndex;
    /** Banner setups that threw in a row; after one round of the line no further one is tried. */
    private int bannerSetupFailures;
    com.google.android.gms.ads.g admobBanner = null;
    net.daum.adam.a.b adamBanner = null;
    /**
     * Gets onOpen from nextInterstitial once every interstitial network has failed;
     * handleBackPress replaces it with FinishingAdCallback.
     */
    AdCallback pendingInterstitialCallback = null;
    com.google.android.gms.ads.h admobInterstitial = null;
    /**
     * Lists of Integer network ids built by parseNetworkLine: 1 admob, 2 adfit, 3 tnk.
     */
    private ArrayList bannerSequence;
    private ArrayList interstitialSequence;
    Thread workerThread;
    /**
     * The PreferenceSaver started at the end of checkAutoFull; a live one is interrupted before a
     * new one replaces it.
     */
    Thread saverThread;
    boolean isBannerAd;
    String appOptionLine;
    boolean isInterstitialAd;
    /**
     * Date of the last shown auto interstitial as "year-month-day", written by handleBackPress as
     * AFA_LASTFIRE and read by shouldDisplayAd and processAdfaCycle.
     */
    String lastFireDate;
    /**
     * "year-month-day-count" of checks made today, for the "many" rule.
     */
    String dailyCountData;
    /**
     * "year-month-day-count" where the date is the Monday of the counted week, for the "week"
     * rule.
     */
    String weekCountData;
    private boolean suppressAds;
    /**
     * While true, checkAutoFull requests no auto interstitial and handleBackPress just finishes
     * the activity.
     */
    boolean adsDismissed;
    boolean adsInitialized;
    /**
     * Must be true for handleBackPress to show an interstitial; handleBackPress clears it once the
     * fire is recorded.
     */
    boolean adEnabled;
    boolean isAdLoaded;
    boolean fullAdLoaded;
    /**
     * Network id of the interstitial that is ready to show, 0 for none; handleBackPress shows by
     * this id (1 admob, 3 tnk) and then resets it.
     */
    int loadedInterstitialNet;
    String promptGroup;
    String promptPackage;
    int promptKind;
    int consecutiveFails;
    /**
     * Auto-fire checks that requested nothing, stored as AFA_NOFILLCOUNT; handleBackPress writes
     * "0" to that key when an interstitial is shown.
     */
    int skipCount;
    int storedCount;

    /**
     * The context is cast to Activity here and in several methods, and to FragmentActivity for the
     * dialogs, so it must be such an activity.
     */
    public AdManager(Context context) {
        this.context = context;
        this.prefsManager = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        this.adLayoutId = com.braleria.weightwarsc.R.id.ADLayout;
        if (this.adLayoutId != 0) {
            this.adContainer = (FrameLayout) ((Activity) this.context).findViewById(adLayoutId);
        }
        // Also the starting value of lastEventTime.
        this.sessionStart = Calendar.getInstance().getTimeInMillis();
        this.lastEventTime = this.sessionStart;
        this.consecutiveFails = 0;
        this.loadedInterstitialNet = 0;
        this.bannerCycleIndex = 0;
        this.adEnabled = false;
        this.isBannerAd = false;
        this.adsDismissed = false;
        this.suppressAds = false;
        this.adsInitialized = false;
        this.isInterstitialAd = false;
        this.promptGroup = "";
        this.promptPackage = "";
        this.promptKind = 0;
        // Only the first manager records its context string; checkAutoFull requests an auto
        // interstitial only while that string still matches its own context, so only the activity
        // that set it gets one.
        if (SharedValues.sharedValue == null) {
            SharedValues.sharedValue = this.context.toString();
        }
    }

    /**
     * Reads the state PreferenceSaver stored, then starts ConfigFetcher, whose result starts the
     * ads. The first run records its own start as AppTime_First.
     */
    final void initAdRequest() {
        // Empty strings are the "not set" defaults; parseNetworkLine falls back to admob and
        // checkAutoFull to "off" for them.
        this.bannerLine = this.prefsManager.getString("BannerLine", "");
        this.interstitialLine = this.prefsManager.getString("FullLine", "");
        this.interstitialRule = this.prefsManager.getString("AutoFireLine", "");
        this.appOptionLine = this.prefsManager.getString("AppOptionLine", "");
        this.lastFireDate = this.prefsManager.getString("AFA_LASTFIRE", "");
        this.dailyCountData = this.prefsManager.getString("AFA_TODAYTRY", "");
        this.weekCountData = this.prefsManager.getString("AFA_THISWEEK", "");
        // A stored value that is not a number counts as 0.
        this.skipCount = AppUtils.parseIntOrDefault(this.prefsManager.getString("AFA_NOFILLCOUNT", "0"), 0);
        // With nothing stored, both launch times default to this session's start, so the first run
        // counts as launched now.
        this.firstLaunchTime = this.prefsManager.getLong("AppTime_First", this.sessionStart);
        this.lastLaunchTime = this.prefsManager.getLong("AppTime_Last", this.sessionStart);
        // 0 means no review time was ever stored.
        this.lastReviewTime = this.prefsManager.getLong("Review_Last", 0L);
        // True when the stored version code is below the installed one, which includes no stored
        // code and a positive installed code; showUpdateNotes reads it.
        AppUtils.isNewVersion = this.prefsManager.getInt("Version_Last", 0) < AppUtils.getVersionCode(this.context);
        new ConfigFetcher(this).start();
    }

    /**
     * Lets other classes clear the reference; it always returns null.
     */
    static net.daum.adam.a.b clearAdamBanner(AdManager manager) {
        manager.adamBanner = null;
        return null;
    }

    static com.google.android.gms.ads.h clearAdmobInterstitial(AdManager manager) {
        manager.admobInterstitial = null;
        return null;
    }

    /**
     * Returns the label for a listed package, or "" when the package is not in makerAppPackages.
     */
    public static String getAppLabel(String packageName, Context context) {
        // Scans the whole list without stopping, so with duplicate packages the last match wins.
        String title = "";
        int index = 0;
        while (true) {
            if (index >= makerAppPackages.length) {
                break;
            }
            if (makerAppPackages[index].equals(packageName)) {
                title = context.getResources().getString(makerAppLabelIds[index]);
            }
            ++index;
        }
        return title;
    }

    /**
     * Turns a line such as "admob:adfit tnk" into [1, 2, 3]: colons become spaces, the text is
     * split on spaces, "adfit" maps to 2, "tnk" to 3 and every other word to 1. A blank line uses
     * fallbackLine, which must then not be null.
     */
    private static ArrayList parseNetworkLine(String line, String fallbackLine) {
        String rawLine;
        if (!AppUtils.isBlank(line)) {
            rawLine = line;
        } else {
            rawLine = fallbackLine;
        }

        rawLine = rawLine.replace(":", " ");
        String[] parts = AppUtils.splitToArray(rawLine, "\\ ", 10);
        ArrayList sequence = new ArrayList();
        sequence.clear();

        int index = 0;
        while (index < parts.length) {
            String part = parts[index];
            if (!AppUtils.isBlank(part)) {
                int kind;
                if (part.equals("adfit")) {
                    kind = 2;
                } else if (part.equals("tnk")) {
                    kind = 3;
                } else {
                    kind = 1;
                }
                sequence.add(kind);
                // Parsing stops at the first blank part, so nothing after it is read.
                ++index;
            } else {
                break;
            }
        }
        return sequence;
    }

    private static void startTimestampSaver(Context context) {
        if (!AppUtils.isBlank((CharSequence) null)) {
            TimestampSaver timestampSaver = new TimestampSaver(context);
            timestampSaver.start();
        }
    }

    /**
     * Makes the one-time auto-fire decision and starts the banners; adsInitialized makes later
     * calls do nothing.
     */
    static void checkAutoFull(AdManager manager) {
        if (!manager.adsInitialized) {
            manager.adsInitialized = true;
            // Banners start before the interstitial decision and whatever its outcome.
            manager.initBannerNetworks();
            // E.g. "ratio:30 nsm.5" gives ["ratio", "30", "nsm.5"]: rule[0] is the kind and
            // rule[1] its number.
            String[] rule = AppUtils.splitToArray(
                    (AppUtils.isBlank(manager.interstitialRule) ? "off" : manager.interstitialRule).replace(":", " "),
                    "\\ ", 10);
            // "nsm.<minutes>" sets the minimum gap in minutes before an interstitial may be requested
            int waitMinutes = 0;
            for (String part : rule) {
                if (part.startsWith("nsm.")) {
                    // A value that is not a number gives 0, which turns the wait off.
                    waitMinutes = AppUtils.parseIntOrDefault(part.replace("nsm.", "").trim(), 0);
                    break;
                }
            }
            // Needs ads not dismissed, this manager's context being the one stored in
            // SharedValues, and at least waitMinutes between first launch and this session's
            // start. E.g. with nsm.60 and a first launch 30 minutes before, the whole block is
            // skipped and skipCount is not raised.
            if (!manager.adsDismissed && SharedValues.sharedValue != null
                    && SharedValues.sharedValue.equals(manager.context.toString())
                    && (waitMinutes == 0
                    || minutesPassed(manager.firstLaunchTime, manager.sessionStart, waitMinutes))) {
                // Percentage chance of requesting an interstitial: "ratio" gives it directly, and
                // each other kind gives 100 or 0.
                int ratio;
                switch (rule[0]) {
                    case "off":
                        ratio = 0;
                        break;
                    case "ratio":
                        ratio = AppUtils.parseIntOrDefault(rule[1], 0);
                        break;
                    case "date":
                        // "date:N" fires once at least N whole days have passed since
                        // lastFireDate; a non-number N means 1.
                        ratio = manager.shouldDisplayAd(AppUtils.parseIntOrDefault(rule[1], 1)) ? 100 : 0;
                        break;
                    case "many": {
                        // "many:N" counts today's checks and fires only when the count reaches N
                        // and nothing fired today. E.g. with N 3 and a stored count of 1 for
                        // today, the count becomes 2 and 2 >= 3 fails; at the next check it
                        // becomes 3 and the ad may fire.
                        int dailyLimit = AppUtils.parseIntOrDefault(rule[1], 10000);
                        // dailyCountData holds "year-month-day-count". Parts that are missing
                        // default to today. MONTH is 0-based, hence the +1/-1.
                        Calendar today = Calendar.getInstance();
                        Calendar savedDay = Calendar.getInstance();
                        String[] dayData = AppUtils.splitToArray(manager.dailyCountData, "\\-", 4);
                        savedDay.set(AppUtils.parseIntOrDefault(dayData[0], today.get(Calendar.YEAR)),
                                AppUtils.parseIntOrDefault(dayData[1], today.get(Calendar.MONTH) + 1) - 1,
                                AppUtils.parseIntOrDefault(dayData[2], today.get(Calendar.DAY_OF_MONTH)));
                        boolean limitReached;
                        // Compares only the date fields, because savedDay keeps the current time
                        // of day.
                        if (today.get(Calendar.DAY_OF_MONTH) == savedDay.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == savedDay.get(Calendar.MONTH)
                                && today.get(Calendar.YEAR) == savedDay.get(Calendar.YEAR)) {
                            manager.dailyCountData = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 2, "-")
                                    + "-" + (AppUtils.parseIntOrDefault(dayData[3], 0) + 1);
                            limitReached = AppUtils.parseIntOrDefault(dayData[3], 0) + 1 >= dailyLimit;
                        } else {
                            // A new day restarts the count at 1, so the limit is met at once only
                            // when N is 1.
                            manager.dailyCountData = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 2, "-")
                                    + "-1";
                            limitReached = dailyLimit == 1;
                        }
                        ratio = limitReached && manager.shouldDisplayAd(1) ? 100 : 0;
                        break;
                    }
                    case "count":
                        // "count:N" fires once skipCount + 1 reaches N, e.g. N 3 fires when two or
                        // more checks have been skipped.
                        ratio = manager.skipCount + 1 >= AppUtils.parseIntOrDefault(rule[1], 10000) ? 100 : 0;
                        break;
                    case "week":
                        // "week" takes a percent for each day from Monday to Sunday and a weekly
                        // cap; see processAdfaCycle.
                        ratio = manager.processAdfaCycle(rule) ? 100 : 0;
                        break;
                    // Unknown kinds act as "off".
                    default:
                        ratio = 0;
                        break;
                }
                // Clamps to 0..100, so "ratio:150" always requests and "ratio:-5" never does.
                int percent = ratio >= 0 ? (ratio > 100 ? 100 : ratio) : 0;
                // nextInt(10000) % 100 is 0..99, each value equally likely because 10000 is a
                // multiple of 100, so a percent p passes in p of 100 cases.
                if (new Random().nextInt(10000) % 100 < percent) {
                    manager.requestInterstitial(manager.interstitialLine, new WeightStateCallback(manager));
                } else {
                    // A check that requested nothing; it feeds the "count" rule.
                    manager.skipCount++;
                }
            }
            // Runs whether or not the checks above passed, with at most one saver started by this
            // manager at a time.
            if (manager.saverThread != null && manager.saverThread.isAlive()) {
                manager.saverThread.interrupt();
            }
            manager.saverThread = new PreferenceSaver(manager);
            manager.saverThread.start();
        }
    }

    private void requestInterstitial(String localRule, AdCallback callback) {
        // A loaded admob or tnk interstitial counts as ready; then only the callback is swapped in
        // and no new load starts.
        boolean adReady = loadedInterstitialNet == 1 && admobInterstitial != null && admobInterstitial.a_3.a()
                || loadedInterstitialNet == 3 && TnkSession.hasInterstitialAd(context);
        if (adReady) {
            pendingInterstitialCallback = callback;
            return;
        }
        // Each new request walks the networks again from the first one.
        interstitialIndex = 0;
        loadedInterstitialNet = 0;
        try {
            boolean cacheExpired = AppUtils.isBlank((CharSequence) null) ||
                    Calendar.getInstance().getTimeInMillis() - this.prefsManager.getLong(null, 0L) >= 0L;
            if (!cacheExpired) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // A blank rule reads FullLine from preferences, and admob if reading throws.
        if (AppUtils.isBlank(localRule)) {
            try {
                localRule = this.prefsManager.getString("FullLine", "admob");
            } catch (Exception e) {
                localRule = "admob";
            }
        }
        interstitialSequence = parseNetworkLine(localRule, "admob");
        int ruleLen = interstitialSequence.size();
        // Repeats the parsed ids in order until the list has 5 entries, each new entry copying the
        // one ruleLen places back. E.g. [1, 3] becomes [1, 3, 1, 3, 1]. The ruleLen > 0 check
        // keeps an empty list from looping forever.
        if (ruleLen > 0) {
            while (true) {
                if (interstitialSequence.size() >= 5) {
                    break;
                }
                interstitialSequence.add(interstitialSequence.get((interstitialSequence.size() - ruleLen)));
            }
        }
        startTimestampSaver(this.context);
        // The callback must be set before loading starts, because nextInterstitial calls it when
        // every attempt fails.
        pendingInterstitialCallback = callback;
        this.initInterstitials();
    }

    /**
     * Compares trimmed strings; packageName must not be null, since trim is called on it.
     */
    static boolean isKnownPackage(String packageName) {
        boolean found = false;
        for (String known : makerAppPackages) {
            if (packageName.trim().equals(known.trim())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * config is the split "week" rule: config[1] to config[7] are percent chances for Monday to
     * Sunday and config[8] is the weekly cap. Non-numbers give 0, which blocks that day or, for
     * the cap, the whole week.
     */
    private boolean processAdfaCycle(String[] config) {
        int config_mon = AppUtils.parseIntOrDefault(config[1], 0);
        int config_tue = AppUtils.parseIntOrDefault(config[2], 0);
        int config_wed = AppUtils.parseIntOrDefault(config[3], 0);
        int config_thu = AppUtils.parseIntOrDefault(config[4], 0);
        int config_fri = AppUtils.parseIntOrDefault(config[5], 0);
        int config_sat = AppUtils.parseIntOrDefault(config[6], 0);
        int config_sun = AppUtils.parseIntOrDefault(config[7], 0);
        int config_weekly_cap = AppUtils.parseIntOrDefault(config[8], 0);
        // One draw of 0..99 for today's chance.
        int int_rnd = (new Random()).nextInt(10000) % 100;
        Calendar cal_week_start = Calendar.getInstance();
        Calendar cal_today = Calendar.getInstance();
        Calendar cal_saved_week = Calendar.getInstance();
        // Rewind to the Monday of the current week
        while (cal_week_start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal_week_start.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Midnight, so it can equal cal_saved_week, which is built from a date with zeroed time.
        cal_week_start.set(Calendar.HOUR_OF_DAY, 0);
        cal_week_start.set(Calendar.MINUTE, 0);
        cal_week_start.set(Calendar.SECOND, 0);
        cal_week_start.set(Calendar.MILLISECOND, 0);
        int dayOfWeek = cal_today.get(Calendar.DAY_OF_WEEK);
        // Missing parts default to this week's Monday, so a blank value reads as this week with
        // count 0.
        String[] weekData = AppUtils.splitToArray(this.weekCountData, "\\-", 4);
        cal_saved_week.set(
                AppUtils.parseIntOrDefault(weekData[0], cal_week_start.get(Calendar.YEAR)),
                AppUtils.parseIntOrDefault(weekData[1], cal_week_start.get(Calendar.MONTH) + 1) - 1,
                AppUtils.parseIntOrDefault(weekData[2], cal_week_start.get(Calendar.DAY_OF_MONTH)),
                0, 0, 0
        );
        cal_saved_week.set(Calendar.MILLISECOND, 0);
        int weekCount;
        // A stored Monday from an older week restarts the count at 0.
        if (cal_saved_week.equals(cal_week_start)) {
            weekCount = AppUtils.parseIntOrDefault(weekData[3], 0);
        } else {
            weekCount = 0;
        }
        boolean fire;
        // Fires when one more stays within the cap, lastFireDate is not today, and the draw is
        // below today's percent. E.g. cap 2, count 1, Wednesday percent 40 and a draw of 25 on
        // Wednesday fire, and the count becomes 2.
        if (weekCount + 1 <= config_weekly_cap
                && !this.lastFireDate.equals(AppUtils.formatDate(cal_today.get(Calendar.YEAR), cal_today.get(Calendar.MONTH) + 1, cal_today.get(Calendar.DAY_OF_MONTH), 2, "-"))
                && (dayOfWeek == Calendar.MONDAY && int_rnd < config_mon || dayOfWeek == Calendar.TUESDAY && int_rnd < config_tue
                || dayOfWeek == Calendar.WEDNESDAY && int_rnd < config_wed || dayOfWeek == Calendar.THURSDAY && int_rnd < config_thu
                || dayOfWeek == Calendar.FRIDAY && int_rnd < config_fri || dayOfWeek == Calendar.SATURDAY && int_rnd < config_sat
                || dayOfWeek == Calendar.SUNDAY && int_rnd < config_sun)) {
            String weekStart = AppUtils.formatDate(cal_week_start.get(Calendar.YEAR), cal_week_start.get(Calendar.MONTH) + 1, cal_week_start.get(Calendar.DAY_OF_MONTH), 2, "-");
            weekCount++;
            // Only the field changes here.
            this.weekCountData = weekStart + "-" + weekCount;
            fire = true;
        } else {
            fire = false;
        }
        return fire;
    }

    /**
     * Counts whole days from lastFireDate to today, both at midnight, dividing by the milliseconds
     * in a day and rounding so a daylight-saving hour does not shift the result. A blank
     * lastFireDate reads as today and gives 0. E.g. a last fire two days ago with waitDays 1 gives
     * 2 >= 1, true.
     */
    final boolean shouldDisplayAd(int waitDays) {
        Calendar cal = Calendar.getInstance();
        Calendar cal_last_date = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String[] ymd = AppUtils.splitToArray(this.lastFireDate, "\\-", 3);
        cal_last_date.set(
                AppUtils.parseIntOrDefault(ymd[0], cal.get(Calendar.YEAR)),
                AppUtils.parseIntOrDefault(ymd[1], cal.get(Calendar.MONTH) + 1) - 1,
                AppUtils.parseIntOrDefault(ymd[2], cal.get(Calendar.DAY_OF_MONTH)),
                0, 0, 0);
        cal_last_date.set(Calendar.MILLISECOND, 0);
        long millis_diff = cal.getTimeInMillis() - cal_last_date.getTimeInMillis();
        double passed_days = millis_diff / 8.64E7;
        int daysPassed = (int) Math.round(passed_days);
        return daysPassed >= waitDays;
    }

    static boolean minutesPassed(long last, long now, int mins) {
        // E.g. mins 5 needs a gap of at least 300000 ms.
        return now - last >= (60000L * mins);
    }

    /**
     * Formats the fixed build date in the default locale's medium style; unreadable parts would
     * fall back to 1970, January and day 1.
     */
    public static String getBuildDate() {
        String[] dateParts = AppUtils.splitToArray("2015-08-25", "\\-", 3);
        Calendar cal = Calendar.getInstance();
        cal.set(
                AppUtils.parseIntOrDefault(dateParts[0], 1970),
                AppUtils.parseIntOrDefault(dateParts[1], 1) - 1,
                AppUtils.parseIntOrDefault(dateParts[2], 1));
        // Only the date part is formatted.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return df.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Picks the network for bannerCycleIndex. Any id other than 2 is served by admob. A blank id
     * or any exception moves on to the next network through nextBanner, until every network
     * of the line has thrown once.
     */
    private void initBanners() {
        int currentNetId;
        if (bannerSequence != null && bannerSequence.size() != 0) {
            // The modulo keeps any index inside the list.
            currentNetId = (Integer) bannerSequence.get((bannerCycleIndex % bannerSequence.size()));
        } else {
            // A missing or empty list means admob.
            currentNetId = 1;
        }

        switch (currentNetId) {
            case 2:
                // A blank client id skips to the next network.
                if (AppUtils.isBlank("YOUR_ADFIT_CLIENT_ID")) {
                    nextBanner();
                } else {
                    try {
                        // Sets the container to 50 dp before the view is added.
                        this.resizeParent();

                        this.adamBanner = new net.daum.adam.a.b(this.context);
                        // A software layer only on KitKat.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            this.adamBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }

                        this.adamBanner.setOnAdLoadedListener(new AdShownListener(this));
                        this.adamBanner.setOnAdFailedListener(new AdClosedListener(this));
                        this.adamBanner.setClientId("YOUR_ADFIT_CLIENT_ID");
                        this.adamBanner.setRequestInterval(30);
                        this.adamBanner.setAnimationType$117e8449(net.daum.adam.a.q.b);
                        this.adamBanner.setVisibility(View.VISIBLE);
                        this.adContainer.addView(this.adamBanner);
                        // A successful setup resets the failure count, so a later round may try
                        // every network again.
                        this.bannerSetupFailures = 0;
                    } catch (Exception ex) {
                        // Once the failures in a row reach the list size, no further network is
                        // tried; e.g. with [1, 2], two throws in a row stop the cycle.
                        if (++this.bannerSetupFailures < this.bannerSequence.size()) nextBanner();
                    }
                }
                break;
            default:
                if (AppUtils.isBlank("YOUR_ADMOB_BANNER_UNIT_ID")) {
                    nextBanner();
                } else {
                    try {
                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // Uses the shorter screen side in dp, so the banner fits the portrait
                        // width even in landscape; e.g. 1920x1080 px at density 3.0 gives 360.
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        if (width >= height) {
                            width = height;
                        }

                        float densityDpi = dm.density;
                        width = (int) ((float) width / densityDpi);
                        this.resizeParent();

                        this.admobBanner = new com.google.android.gms.ads.g(this.context);
                        this.admobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                        this.admobBanner.setAdSize(new f_2(width, 50));
                        this.admobBanner.setAdListener(new BannerAdListener(this));
                        this.admobBanner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        this.adContainer.addView(this.admobBanner);

                        this.admobBanner.a(new e_2().a());
                        this.bannerSetupFailures = 0;
                    } catch (Exception ex) {
                        if (++this.bannerSetupFailures < this.bannerSequence.size()) this.nextBanner();
                    }
                }
                break;
        }

    }

    /**
     * Advances to the next network, wrapping to 0 after the last, and sets it up. bannerSequence
     * must already be built by initBannerNetworks; an empty list stays at index 0.
     */
    final void nextBanner() {
        if (this.bannerSequence.size() == 0) {
            this.bannerCycleIndex = 0;
        } else {
            ++this.bannerCycleIndex;
            this.bannerCycleIndex = this.bannerCycleIndex % this.bannerSequence.size();
        }

        this.initBanners();
    }

    /**
     * Starts loading the interstitial of the network at interstitialIndex; ids other than 3 are
     * served by admob.
     */
    private void initInterstitials() {
        int currentId;
        if (this.interstitialSequence != null && this.interstitialSequence.size() != 0) {
            currentId = (Integer) this.interstitialSequence.get(this.interstitialIndex % this.interstitialSequence.size());
        } else {
            currentId = 1;
        }

        switch (currentId) {
            case 3:
                // A blank app id skips to the next network.
                if (AppUtils.isBlank("YOUR_TNK_APP_ID")) {
                    this.nextInterstitial();
                } else {
                    TnkSession.initInstance(this.context, "YOUR_TNK_APP_ID");
                    // TnkAdCallback receives the result of this load.
                    TnkSession.prepareInterstitialAd((Activity) this.context, "__tnk_cpc__", new TnkAdCallback(this));
                }
                break;
            default:
                if (AppUtils.isBlank("YOUR_ADMOB_INTERSTITIAL_UNIT_ID")) {
                    this.nextInterstitial();
                } else {
                    this.admobInterstitial = new com.google.android.gms.ads.h(this.context);
                    this.admobInterstitial.a("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                    this.admobInterstitial.a(new e_2().a());
                    // FullScreenAdListener receives the events of this load.
                    this.admobInterstitial.a(new FullScreenAdListener(this));
                }
                break;
        }

    }

    /**
     * Moves to the next entry; after the last one nothing is loaded and
     * pendingInterstitialCallback.onOpen lets the caller go on. E.g. with 5 entries, the fifth
     * failure brings the index to 5 and ends the walk; an empty list ends at once.
     */
    final void nextInterstitial() {
        if (this.interstitialSequence.size() == 0) {
            this.interstitialIndex = 0;
        } else {
            ++this.interstitialIndex;
        }

        if (this.interstitialIndex >= this.interstitialSequence.size()) {
            this.loadedInterstitialNet = 0;
            if (this.pendingInterstitialCallback != null) {
                this.pendingInterstitialCallback.onOpen();
            }
        } else {
            this.initInterstitials();
        }

    }

    /**
     * Fixes the ad area at 50 dp high, e.g. 150 px at density 3.0.
     */
    private void resizeParent() {
        ViewGroup.LayoutParams lp = this.adContainer.getLayoutParams();
        float heightPx = AppUtils.dpToPx(this.context, 50.0F);
        lp.height = (int) heightPx;
        this.adContainer.setLayoutParams(lp);
    }

    static com.google.android.gms.ads.g clearAdmobBanner(AdManager manager) {
        manager.admobBanner = null;
        return null;
    }

    /**
     * Always returns true.
     */
    static boolean markBannerAd(AdManager manager) {
        manager.isBannerAd = true;
        return true;
    }

    /**
     * Rebuilds bannerSequence from bannerLine, admob if blank, and sets up the network at
     * bannerCycleIndex.
     */
    final void initBannerNetworks() {
        if (!this.suppressAds || this.adLayoutId != 0) {
            this.bannerSequence = parseNetworkLine(this.bannerLine, "admob");
            this.initBanners();
        }
    }

    /**
     * Removes every ad view except the one with the given id: 0 is the placeholder, 1 is admob and
     * 2 is adfit. Each view is hidden, removed from the container, and then
     * released.
     */
    final void removeAdsExcept(int netId) {
        if (!this.suppressAds || this.adLayoutId != 0) {
            // An id that matches no view, such as 3, removes all three.
            if (netId != 0 && this.placeholderView != null) {
                this.placeholderView.setVisibility(View.INVISIBLE);
                this.adContainer.removeView(this.placeholderView);
                this.placeholderView = null;
            }

            if (netId != 1 && this.admobBanner != null) {
                this.admobBanner.setVisibility(View.INVISIBLE);
                this.adContainer.removeView(this.admobBanner);
                this.admobBanner.a();
                this.admobBanner = null;
            }

            if (netId != 2 && this.adamBanner != null) {
                this.adamBanner.setVisibility(View.INVISIBLE);
                this.adamBanner.c();
                this.adContainer.removeView(this.adamBanner);
                this.adamBanner.a();
                this.adamBanner = null;
            }
        }
    }

    /**
     * Shows when a newer version was detected, or every time when onlyIfUpdated is false, and only
     * if the app_update text is not blank.
     */
    public final void showUpdateNotes(CvaDialog ui, boolean onlyIfUpdated) {
        if (AppUtils.isNewVersion || !onlyIfUpdated)
            if (!AppUtils.isBlank(this.context.getString(com.braleria.weightwarsc.R.string.app_update))) {
                // The message is the version line in brackets, with %s replaced by the version
                // name, and then the update notes with each "|" turned into a line break, so "A|B"
                // shows as two lines.
                ui.setTitleRes(com.braleria.weightwarsc.R.string.ADS_UIF_TIT).setMessage("["
                        + this.context.getString(com.braleria.weightwarsc.R.string.ADS_STR_VER).replace("%s",
                                AppUtils.getVersionName(this.context)) + "]\n"
                        + this.context.getString(com.braleria.weightwarsc.R.string.app_update).replace("|", "\n"))
                        .setOkButton((IndexCallback) null)
                        .setNeutralButtonRes(com.braleria.weightwarsc.R.string.ADS_UIF_BRV,
                                new StorePageListener(this, ui))
                        .show(((FragmentActivity) this.context).getSupportFragmentManager(), "CVAADS_UPDATEINFODIALOG");
            }
    }

    /**
     * Adds an empty full-size view to the container and sets the container's height to 50 dp, so
     * the ad area keeps its size; removeAdsExcept with any id but 0 removes it.
     */
    final void addPlaceholder() {
        if (!this.suppressAds || this.adLayoutId != 0) {
            this.placeholderView = new View(context);
            this.placeholderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            this.adContainer.addView(this.placeholderView);
            this.resizeParent();
        }
    }

    /**
     * Shows, once, the prompt ConfigFetcher chose and PreferenceSaver stored as CVAADS_TOSHOWDLG: 1
     * the update, 2 the app in CVAADS_ADVURL, 3 the rating. Its close button goes on with
     * handleBackPress.
     */
    private boolean showPendingPrompt() {
        int kind = this.prefsManager.getInt("CVAADS_TOSHOWDLG", 0);
        if (kind == 0) {
            return false;
        }
        // The key is removed before the dialog shows, so each stored prompt appears at most once
        // even if the dialog is dismissed.
        this.prefsManager.edit().remove("CVAADS_TOSHOWDLG").apply();
        CvaDialog ui = AppUtils.messageDialog(this.context);
        // The title is the label of the stored package, or "" if the package is not listed.
        if (kind == 2) {
            String pkg = this.prefsManager.getString("CVAADS_ADVURL", "");
            ui.setTitle(getAppLabel(pkg, this.context)).setMessageRes(com.braleria.weightwarsc.R.string.ADS_DLG_ADV)
                    .setOkButton(new OpenUrlListener(this, ui, pkg)).setCancelButton(new DialogCancelListener(this, ui));
        } else if (kind == 3) {
            ui.setTitleRes(com.braleria.weightwarsc.R.string.app_tiu).setMessageRes(com.braleria.weightwarsc.R.string.ADS_DLG_RAT)
                    .setOkButton(new RateDoneListener(this, ui))
                    .setNeutralButtonRes(com.braleria.weightwarsc.R.string.ADS_DLG_LTR, new DialogNeutralListener(this, ui));
        } else {
            ui.setTitleRes(com.braleria.weightwarsc.R.string.app_name).setMessageRes(com.braleria.weightwarsc.R.string.ADS_DLG_UPD)
                    .setOkButton(new UpdateNowListener(this, ui)).setCancelButton(new ConfirmDialogListener(this, ui));
        }
        ui.show(((FragmentActivity) this.context).getSupportFragmentManager(), "CVAADS_PROMPTDIALOG");
        return true;
    }

    /**
     * A pending prompt comes first. With ads active, shows the loaded interstitial. Otherwise the
     * activity is simply finished.
     */
    public final void handleBackPress() {
        if (showPendingPrompt()) {
            return;
        }
        // Without ads allowed, the activity simply finishes.
        if (!this.adsDismissed && this.adEnabled) {
            // Later interstitial events go to FinishingAdCallback.
            this.pendingInterstitialCallback = new FinishingAdCallback(this);
            // With an ad ready, the fire is recorded first: today's date as AFA_LASTFIRE, the skip
            // counter as 0, and the pending week count if one is stored. adEnabled is cleared in
            // finally even if saving throws, so a second back press just finishes.
            if (this.loadedInterstitialNet != 0 && !this.adsDismissed && this.adEnabled) {
                try {
                    Calendar cal = Calendar.getInstance();
                    String weekTemp = this.prefsManager.getString("AFA_THISWEEK_TEMP", "");
                    SharedPreferences.Editor editor = this.prefsManager.edit()
                            .putString("AFA_LASTFIRE",
                                    AppUtils.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 2, "-"))
                            .putString("AFA_NOFILLCOUNT", "0");
                    if (!AppUtils.isBlank(weekTemp)) {
                        editor.putString("AFA_THISWEEK", weekTemp).remove("AFA_THISWEEK_TEMP");
                    }
                    editor.apply();
                } catch (Exception e) {
                } finally {
                    this.adEnabled = false;
                }
            }
            switch (this.loadedInterstitialNet) {
                case 1:
                    // The admob ad is shown only if still loaded, and the id is reset either way.
                    if (this.admobInterstitial != null && this.admobInterstitial.a_3.a()) {
                        this.admobInterstitial.a();
                    }
                    this.loadedInterstitialNet = 0;
                    break;
                case 3:
                    if (TnkSession.hasInterstitialAd(this.context)) {
                        // tnk is shown by starting CVAADS_TNKFull and finishing this activity.
                        this.context.startActivity(new Intent(this.context, CVAADS_TNKFull.class));
                        ((Activity) this.context).finish();
                    }
                    this.loadedInterstitialNet = 0;
                    break;
                // With nothing loaded, nothing is shown and the activity stays open.
                default:
                    break;
            }
        } else {
            ((Activity) this.context).finish();
        }
    }
}
