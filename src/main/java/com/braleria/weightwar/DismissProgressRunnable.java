package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class DismissProgressRunnable implements Runnable {
    final RestoreTask owner;

    DismissProgressRunnable(RestoreTask restoreTask) {
        this.owner = restoreTask;
    }

    @Override
    public final void run() {
        // Relies on the progressDialog set by ShowRestoreProgressRunnable, which was posted earlier to
        // the same looper.
        owner.clickListener.host.progressDialog.cancel();
        Toast.makeText(owner.clickListener.host.activity, R.string.dhb_rss, Toast.LENGTH_SHORT).show();
    }
}
