package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowProgressRunnable3 implements Runnable {
    final RssUpdateTask owner;

    ShowProgressRunnable3(RssUpdateTask rssUpdateTask) {
        this.owner = rssUpdateTask;
    }

    @Override
    public final void run() {
        // Indeterminate and not cancelable. It is stored on host so DismissProgressRunnable can
        // cancel it.
        owner.clickListener.host.progressDialog = ProgressDialog.show(owner.clickListener.host.context2, "", owner.clickListener.host.context2.getString(R.string.lan_wait), true, false);
    }
}
