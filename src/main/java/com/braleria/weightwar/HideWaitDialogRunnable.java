/*
 * Runs on the main thread once clearing ends. It refreshes summaries, cancels the wait dialog that
 * ShowWaitDialogRunnable stored on the host, and shows a short toast.
 */
package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class HideWaitDialogRunnable implements Runnable {
    final ClearDatabaseTask task;

    HideWaitDialogRunnable(ClearDatabaseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.option.host.populateSummaries();
        task.listener.option.host.progressDialog.cancel();
        Toast.makeText(task.listener.option.host.activity, R.string.pre_dbp, Toast.LENGTH_SHORT).show();

    }
}
