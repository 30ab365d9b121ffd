/*
 * Dismisses the dialog, then has the AdManager run handleBackPress, ignoring which index was
 * chosen.
 */
package com.braleria.weightwar;

final class DialogNeutralListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;

    DialogNeutralListener(AdManager prompt, CvaDialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        prompt.handleBackPress();
    }
}
