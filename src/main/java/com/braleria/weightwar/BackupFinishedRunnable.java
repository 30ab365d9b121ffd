/*
 * Posted to the main looper by BackupRunnable after the backup call returns. It cancels the wait
 * dialog stored on the settings fragment and shows a message dialog reporting the backup result.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

final class BackupFinishedRunnable implements Runnable {
    final BackupRunnable owner;

    BackupFinishedRunnable(final BackupRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Hide wait dialog.
        owner.owner.settings.progressDialog.cancel();
        // Show result.
        CvaDialog dialog = AppUtils.messageDialog(owner.owner.settings.activity);
        dialog.setTitleRes(R.string.pre_dbb).setMessageRes(R.string.dhb_bus).setOkButton(null).show(((ActivityWW)owner.owner.settings.activity).getSupportFragmentManager(), "BackupFinishedDialog");
    }
}
