package com.braleria.weightwar;

final class RssUpdateClickListener extends IndexCallback {

    final SettingsFragment host;
    final CvaDialog cvaDialog;

    RssUpdateClickListener(SettingsFragment melFrag, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    /**
     * Dismisses the dialog, then restores the database on a background thread.
     */
    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss();
        Thread thread = new Thread(new RssUpdateTask(this));
        thread.start();
    }
}
