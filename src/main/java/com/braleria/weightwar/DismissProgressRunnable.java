package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class DismissProgressRunnable implements Runnable {
    final RssUpdateTask owner;

    DismissProgressRunnable(RssUpdateTask rssUpdateTask) {
        this.owner = rssUpdateTask;
    }

    @Override
    public final void run() {
        // Relies on the progressDialog set by ShowProgressRunnable3, which was posted earlier to
        // the same looper.
        owner.clickListener.host.progressDialog.cancel();
        Toast.makeText(owner.clickListener.host.context2, R.string.dhb_rss, Toast.LENGTH_SHORT).show();
    }
}
