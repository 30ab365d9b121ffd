/*
 * Saves AdManager's launch times, current version code, fetched config lines, prompt choice and
 * interstitial counters to SharedPreferences on a background thread. Every value goes through one
 * editor committed by apply, and an exception before apply drops the whole write.
 */
package com.braleria.weightwar;

import android.content.SharedPreferences;

final class PreferenceSaver extends Thread {
    final AdManager manager;

    PreferenceSaver(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            SharedPreferences.Editor editor = manager.prefsManager.edit();
            editor.putLong("AppTime_First", manager.firstLaunchTime).
                    putLong("AppTime_Last", manager.sessionStart).
                    putInt("Version_Last", AppUtils.getVersionCode(manager.context));
            // A blank value skips its put, so the copy stored on an earlier run stays.
            // AppOptionLine alone is removed when blank.
            if (!AppUtils.isBlank(manager.bannerLine))
                editor.putString("BannerLine", manager.bannerLine);
            if (!AppUtils.isBlank(manager.interstitialLine))
                editor.putString("FullLine", manager.interstitialLine);
            if (!AppUtils.isBlank(manager.interstitialRule))
                editor.putString("AutoFireLine", manager.interstitialRule);
            if (!AppUtils.isBlank(manager.appOptionLine))
                editor.putString("AppOptionLine", manager.appOptionLine);
            else
                editor.remove("AppOptionLine");
            // All three flags are cleared and then the chosen group's flag is set, and the later
            // put wins, so ConfigFetcher skips only that group's rail prompt next time.
            if (!AppUtils.isBlank(manager.promptGroup)) {
            	editor.putBoolean("Msg_ch_a", false).
            		putBoolean("Msg_ch_b", false).putBoolean("Msg_ch_c", false).
            		putBoolean("Msg_ch_" + manager.promptGroup, true);
            }
            if (!AppUtils.isBlank(manager.promptPackage))
                editor.putString("CVAADS_ADVURL", manager.promptPackage);
            if (manager.promptKind != 0)
            	editor.putInt("CVAADS_TOSHOWDLG", manager.promptKind);
            // skipCount is stored as text, and zero leaves the old stored count.
            if (manager.skipCount != 0)
                editor.putString("AFA_NOFILLCOUNT", String.valueOf(manager.skipCount));
            if (!AppUtils.isBlank(manager.dailyCountData))
                editor.putString("AFA_TODAYTRY", manager.dailyCountData);
            if (!AppUtils.isBlank(manager.weekCountData))
                editor.putString("AFA_THISWEEK_TEMP", manager.weekCountData);
            editor.apply();
        } catch (Exception ignored) { }
    }
}
