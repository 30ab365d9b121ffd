/*
 * Thread subclass that stores the given string as is under "toweight" and then posts
 * ToWeightSavedNotifier to the main thread. It must be launched with start() so that it runs off
 * the caller's thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class SaveToWeightTask extends Thread {
    final WeightInputListener owner;
    final String unit;

    SaveToWeightTask(WeightInputListener owner, String unit) {
        this.owner = owner;
        this.unit = unit;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // write prefs: toweight value
        owner.host.prefs.edit().putString("toweight", unit).apply();

        // return to main thread to update UI
        handler.post(new ToWeightSavedNotifier(this));
    }

}
