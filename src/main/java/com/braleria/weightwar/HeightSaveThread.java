/*
 * Background thread that stores the centimetre text under "bodyheight" and the fragment's current
 * metricHeight under "bodyheight_mode" in one edit. It then posts a HeightSaveRefresher to the
 * main looper. The saved mode decides whether the updater shows centimetres or feet and inches.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class HeightSaveThread extends Thread {

    final HeightSaveAction action;
    final String heightText;

    HeightSaveThread(HeightSaveAction action, String heightText) {
        this.action = action;
        this.heightText = heightText;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // Save to preferences
        action.analysisFragment.prefs.edit()
                .putString("bodyheight", heightText)
                .putBoolean("bodyheight_mode", action.analysisFragment.metricHeight)
                .apply();

        // Refresh stats
        handler.post(new HeightSaveRefresher(this));
    }
}
