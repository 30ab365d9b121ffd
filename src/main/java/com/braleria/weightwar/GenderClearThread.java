/*
 * Runs on its own Thread from GenderClearAction. It removes "usergender", so the loader reads
 * gender as unset (0). It then posts a GenderClearRefresher to the main looper.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class GenderClearThread implements Runnable {

    final GenderClearAction action;

    GenderClearThread(GenderClearAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        action.analysisFragment.prefs.edit()
                .remove("usergender")
                .apply();

        handler.post(new GenderClearRefresher(this));
    }
}
