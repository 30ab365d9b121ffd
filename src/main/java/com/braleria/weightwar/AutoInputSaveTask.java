/*
 * Runs on a worker thread. It stores "autoinput" as true only for choice 0, so index 1 stores
 * false, then posts AutoInputSavedNotifier to the main thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class AutoInputSaveTask implements Runnable {
    final AutoInputChoiceListener listener;
    final int choice;

    AutoInputSaveTask(AutoInputChoiceListener listener, int choice) {
        this.listener = listener;
        this.choice = choice;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // write config to pref
        listener.host.prefs.edit().putBoolean("autoinput", choice == 0).apply();

        // return to main thread to update UI
        handler.post(new AutoInputSavedNotifier(this));
    }
}
