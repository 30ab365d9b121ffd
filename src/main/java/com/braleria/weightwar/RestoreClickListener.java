/*
 * Confirming a restore dismisses the dialog and runs RestoreTask on a new thread, so the database
 * restore stays off the main thread.
 */
package com.braleria.weightwar;

final class RestoreClickListener extends IndexCallback {

    final SettingsFragment host;
    final CvaDialog cvaDialog;

    RestoreClickListener(SettingsFragment melFrag, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss();
        Thread thread = new Thread(new RestoreTask(this));
        thread.start();
    }
}
