/*
 * Passes the index picked in the auto-input dialog to AutoInputSaveTask and closes the dialog.
 */
package com.braleria.weightwar;

final class AutoInputChoiceListener extends IndexCallback {
    final SettingsFragment host;
    final CvaDialog dialog;

    AutoInputChoiceListener(SettingsFragment host, CvaDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        // The save runs on a new thread, and the dialog is dismissed without waiting for it.
        new Thread(new AutoInputSaveTask(this, which)).start();

        // close dialog
        dialog.dismiss();
    }
}
