/*
 * Background task that saves the weight unit under "weight_unit" as a one-based string, so list
 * index 0 is stored as "1" and index 1 as "2". It then posts WeightUnitSavedNotifier to the main
 * thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class WeightUnitSaveTask implements Runnable {
    final WeightUnitChoiceListener listener;
    final int unitIndex;

    WeightUnitSaveTask(WeightUnitChoiceListener listener, int unitIndex) {
        this.listener = listener;
        this.unitIndex = unitIndex;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // write prefs: weight unit
        listener.host.prefs.edit().putString("weight_unit", Integer.toString(unitIndex + 1)).apply();

        // return to main thread to update UI
        handler.post(new WeightUnitSavedNotifier(this));
    }
}
