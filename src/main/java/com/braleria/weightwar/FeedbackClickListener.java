package com.braleria.weightwar;

final class FeedbackClickListener extends IndexCallback {

    final SettingsFragment host;
    final CvaDialog cvaDialog;

    FeedbackClickListener(SettingsFragment melFrag, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    /**
     * Dismisses the dialog, then builds the feedback mail on a background thread.
     */
    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss();
        FeedbackEmailThread thread = new FeedbackEmailThread(this);
        thread.start();
    }
}
