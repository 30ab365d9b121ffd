package com.braleria.weightwar;

final class EmailBackupClickListener extends IndexCallback {

    final SettingsFragment host;
    final CvaDialog cvaDialog;

    EmailBackupClickListener(SettingsFragment melFrag, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    /**
     * Dismisses the dialog, then builds the mail with the backup file on a background thread.
     */
    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss();
        EmailBackupThread thread = new EmailBackupThread(this);
        thread.start();
    }
}
