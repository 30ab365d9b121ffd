/*
 * Runs on the main looper for RestoreTask, showing an indeterminate wait dialog that cannot be
 * cancelled; it is kept in the fragment so DismissProgressRunnable can close it.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowRestoreProgressRunnable implements Runnable {
    final RestoreTask owner;

    ShowRestoreProgressRunnable(RestoreTask restoreTask) {
        this.owner = restoreTask;
    }

    @Override
    public final void run() {
        owner.clickListener.host.progressDialog = ProgressDialog.show(owner.clickListener.host.activity, "", owner.clickListener.host.activity.getString(R.string.lan_wait), true, false);
    }
}
