/*
 * Shows an indeterminate, non-cancelable wait dialog with an empty title. It stores the dialog in
 * the activity's progressDialog field, where other code can close it.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowWaitDialogTask implements Runnable {
    final ActivityTabRunnable owner;

    ShowWaitDialogTask(ActivityTabRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.progressDialog = ProgressDialog.show(owner.activity, "",
            owner.activity.getString(R.string.lan_wait), true, false);
    }
}
