/*
 * Posted by ClearDatabaseTask to the main thread. It opens an indeterminate, non-cancelable
 * progress dialog and keeps it on the host so HideWaitDialogRunnable can close it.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowWaitDialogRunnable implements Runnable {
    final ClearDatabaseTask task;

    ShowWaitDialogRunnable(ClearDatabaseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.option.host.progressDialog = ProgressDialog.show(task.listener.option.host.activity, "", task.listener.option.host.activity.getString(R.string.lan_wait), true, false);
    }
}
