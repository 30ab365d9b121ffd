package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

/**
 * Shows the wait dialog on the handler's thread and stores it for HideDeleteProgressRunnable.
 */
final class ShowDeleteProgressRunnable implements Runnable {
    final DataDeleteThread worker;

    ShowDeleteProgressRunnable(final DataDeleteThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        // Indeterminate and not cancelable, so the user can't dismiss it while the delete runs.
        worker.owner.owner.owner.listener.owner.progressDialog = ProgressDialog.show(worker.owner.owner.owner.listener.owner.activity, "", worker.owner.owner.owner.listener.owner.activity.getString(R.string.lan_wait), true, false);
    }
}
