/*
 * Dismisses the dialog and then calls handleBackPress on the AdManager, whichever index was
 * selected.
 */
package com.braleria.weightwar;

final class ConfirmDialogListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;

    ConfirmDialogListener(AdManager prompt, CvaDialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        prompt.handleBackPress();
    }
}
