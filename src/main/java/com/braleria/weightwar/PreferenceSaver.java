package com.braleria.weightwar;

import android.content.SharedPreferences;

/**
 * Writes AdManager state to shared preferences off the main thread. An exception before apply()
 * drops the whole batch silently.
 */
final class PreferenceSaver extends Thread {
    final AdManager activity;

    PreferenceSaver(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            SharedPreferences.Editor editor = activity.prefsManager.edit();
            editor.putLong("AppTime_First", activity.lastInterstitialTime).
                    putLong("AppTime_Last", activity.sessionStart).
                    putInt("Version_Last", AppUtils.getVersionCode(activity.context));
            if (!AppUtils.isBlank(activity.bannerLine))
                editor.putString("BannerLine", activity.bannerLine);
            if (!AppUtils.isBlank(activity.interstitialLine))
                editor.putString("FullLine", activity.interstitialLine);
            if (!AppUtils.isBlank(activity.interstitialRule))
                editor.putString("AutoFireLine", activity.interstitialRule);
            // Unlike the ad lines above, a blank option line removes the stored key.
            if (!AppUtils.isBlank(activity.pendingTag))
                editor.putString("AppOptionLine", activity.pendingTag);
            else
                editor.remove("AppOptionLine");
            if (!AppUtils.isBlank(activity.interstitialTag)) {
            	// Clearing all three flags before setting the chosen group leaves at most one
            	// Msg_ch_ flag true. ConfigFetcher skips a group whose flag is set.
            	editor.putBoolean("Msg_ch_a", false).
            		putBoolean("Msg_ch_b", false).putBoolean("Msg_ch_c", false).
            		putBoolean("Msg_ch_" + activity.interstitialTag, true);
            }
            if (!AppUtils.isBlank(activity.bannerTag))
                editor.putString("CVAADS_ADVURL", activity.bannerTag);
            if (activity.errorCount != 0)
            	editor.putInt("CVAADS_TOSHOWDLG", activity.errorCount);
            // The count is stored as a string, not an int.
            if (activity.skipCount != 0)
                editor.putString("AFA_NOFILLCOUNT", String.valueOf(activity.skipCount));
            if (!AppUtils.isBlank(activity.dailyCountData))
                editor.putString("AFA_TODAYTRY", activity.dailyCountData);
            if (!AppUtils.isBlank(activity.weekCountData))
                editor.putString("AFA_THISWEEK_TEMP", activity.weekCountData);
            editor.apply();
        } catch (Exception ignored) { }
    }
}
