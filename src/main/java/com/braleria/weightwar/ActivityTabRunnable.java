/*
 * Posts a ShowWaitDialogTask to the main looper, calls activity.refreshData(false) on the thread
 * running it, then posts a ResetDataRunnable; the main looper runs the two posted tasks in that
 * order.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class ActivityTabRunnable implements Runnable {

    final ActivityWW activity;
    final int tabIndex;

    ActivityTabRunnable(ActivityWW activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new ShowWaitDialogTask(this));
        activity.refreshData(false);
        handler.post(new ResetDataRunnable(this));
    }
}
