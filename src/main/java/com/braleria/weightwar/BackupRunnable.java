/*
 * Worker body started by BackupClickListener. It closes the confirmation, then runs the blocking
 * backup between two main-thread posts: one shows the wait dialog, the other hides it and shows
 * the result.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class BackupRunnable implements Runnable {
    final BackupClickListener owner;

    BackupRunnable(final BackupClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Close the confirmation.
        owner.dialog.dismiss();
        // Show wait dialog.
        Handler handler = new Handler(Looper.getMainLooper());
        // Both runnables go to the same main-looper handler, so they run in posting order and the
        // progress dialog is set before it is cancelled.
        handler.post(new ShowBackupProgressRunnable(this));
        // Perform backup.
        AppUtils.backupDatabase(owner.settings.activity);
        // Post result.
        handler.post(new BackupFinishedRunnable(this));
    }
}
