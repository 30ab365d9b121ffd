/*
 * Restores the database and refreshes the activity's data on a worker thread, between main-looper
 * posts that show and then dismiss a progress dialog; both go to one looper, so they run in that
 * order.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class RestoreTask implements Runnable {
    final RestoreClickListener clickListener;

    RestoreTask(RestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new ShowRestoreProgressRunnable(this));
        AppUtils.restoreDatabase(clickListener.host.activity);
        ((ActivityWW) clickListener.host.activity).refreshData(false);
        mHandler.post(new DismissProgressRunnable(this));
    }
}
