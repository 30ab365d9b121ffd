/*
 * Runs when the backup confirmation is accepted, whatever index is selected. It starts
 * BackupRunnable on a new thread, so the database backup runs off the main thread.
 */
package com.braleria.weightwar;

final class BackupClickListener extends IndexCallback {
    final SettingsFragment settings;
    final CvaDialog dialog;

    BackupClickListener(final SettingsFragment settings, final CvaDialog dialog) {
        super();
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(final int which) {
        // Start thread.
        new Thread(new BackupRunnable(this)).start();
    }
}
