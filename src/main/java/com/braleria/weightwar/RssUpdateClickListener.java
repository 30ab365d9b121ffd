package com.braleria.weightwar;

final class RssUpdateClickListener extends IndexCallback {

    final SettingsFragment host;
    final UIDialogController cvaDialog;

    RssUpdateClickListener(SettingsFragment melFrag, UIDialogController cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    /**
     * Dismisses the dialog, then restores the database on a background thread.
     */
    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss(false);
        Thread thread = new Thread(new RssUpdateTask(this));
        thread.start();
    }
}
