package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class ClearDatabaseTask implements Runnable {
    final ClearDatabaseConfirmListener listener;

    ClearDatabaseTask(ClearDatabaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Posts to the main looper run in order, so the wait dialog shows before it hides, and
        // hiding comes after the clear and refresh.
        final Handler handler = new Handler(Looper.getMainLooper());

        // displays wait dialog for clearing database
        handler.post(new ShowWaitDialogRunnable(this));

        // erase all data
        AppUtils.clearAllData(listener.option.host.activity);

        // refresh all
        ((ActivityWW) listener.option.host.activity).refreshData(false);

        // database clearing is complete
        handler.post(new HideWaitDialogRunnable(this));
    }
}
