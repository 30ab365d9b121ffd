package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class RssUpdateTask implements Runnable {
    final RssUpdateClickListener clickListener;

    RssUpdateTask(RssUpdateClickListener rssUpdateClickListener) {
        this.clickListener = rssUpdateClickListener;
    }

    /**
     * Showing and dismissing the progress dialog are posted to the main looper in order. The
     * restore and refreshData run on this worker thread in between.
     */
    @Override
    public final void run() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new ShowProgressRunnable3(this));
        AppUtils2.restoreDatabase(clickListener.host.context2);
        ((ActivityWW) clickListener.host.context2).refreshData(false);
        mHandler.post(new DismissProgressRunnable(this));
    }
}
