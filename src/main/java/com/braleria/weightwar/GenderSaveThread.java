/*
 * Runs on its own Thread from GenderSaveAction, stores the chosen gender under "usergender", then
 * posts a GenderSaveRefresher to the main looper.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class GenderSaveThread implements Runnable {

    final GenderSaveAction action;
    final int genderIndex;

    GenderSaveThread(GenderSaveAction action, int genderIndex) {
        this.action = action;
        this.genderIndex = genderIndex;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // Index 0 stores "M", and every other index, not only 1, stores "W".
        String gender = genderIndex == 0 ? "M" : "W";
        action.analysisFragment.prefs.edit()
                .putString("usergender", gender)
                .apply();

        handler.post(new GenderSaveRefresher(this));
    }
}
