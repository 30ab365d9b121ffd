package com.braleria.weightwar;

final class FeedbackClickListener extends IndexCallback {

    final SettingsFragment host;
    final UIDialogController cvaDialog;

    FeedbackClickListener(SettingsFragment melFrag, UIDialogController cvaDialog) {
        this.host = melFrag;
        this.cvaDialog = cvaDialog;
    }

    /**
     * Dismisses the dialog, then builds the feedback mail on a background thread.
     */
    @Override
    public final void onIndexSelected(int which) {
        cvaDialog.dismiss(false);
        FeedbackEmailThread thread = new FeedbackEmailThread(this);
        thread.start();
    }
}
