/*
 * Background thread that writes the age text under the "userage" preference and then posts an
 * AgeSaveRefresher to the main looper.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class AgeSaveThread extends Thread {

    final AgeSaveAction action;
    final String ageText;

    AgeSaveThread(AgeSaveAction action, String ageText) {
        this.action = action;
        this.ageText = ageText;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // apply() updates the in-memory preferences at once, so the posted refresher already reads
        // the new age.
        action.analysisFragment.prefs.edit()
                .putString("userage", ageText)
                .apply();

        handler.post(new AgeSaveRefresher(this));
    }
}
