/*
 * Posted to the main looper before the backup starts. It shows an indeterminate, non-cancelable
 * wait dialog and stores it on the settings fragment so that BackupFinishedRunnable can cancel it.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowBackupProgressRunnable implements Runnable {
    final BackupRunnable owner;

    ShowBackupProgressRunnable(final BackupRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.settings.progressDialog = ProgressDialog.show(owner.owner.settings.activity, "", owner.owner.settings.activity.getString(R.string.lan_wait), true, false);
    }
}
