package com.braleria.weightwar;

/**
 * Starts the database backup on a new thread so the click returns at once.
 */
final class BackupClickListener extends IndexCallback {
    final SettingsFragment settings;
    final CvaDialog dialog;

    BackupClickListener(final SettingsFragment _settings, final CvaDialog _dialog) {
        super();
        this.settings = _settings;
        this.dialog = _dialog;
    }

    @Override
    public final void onIndexSelected(final int _which) {
        // Start thread.
        new Thread(new BackupRunnable(this)).start();
    }
}
