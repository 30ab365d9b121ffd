/*
 * Posted by WeightDataShiftThread before its transaction. On the handler's thread it shows an
 * indeterminate, non-cancelable wait dialog and stores it on the settings fragment for
 * HideProgressRunnable.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowProgressRunnable implements Runnable {
    final WeightDataShiftThread worker;

    ShowProgressRunnable(final WeightDataShiftThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        worker.owner.owner.owner.listener.owner.progressDialog = ProgressDialog.show(worker.owner.owner.owner.listener.owner.activity, "", worker.owner.owner.owner.listener.owner.activity.getString(R.string.lan_wait), true, false);
    }
}
