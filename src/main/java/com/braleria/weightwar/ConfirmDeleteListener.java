/*
 * Dismisses its dialog and then opens the fragment's input dialog for the stored position,
 * whatever button index is reported.
 */
package com.braleria.weightwar;

final class ConfirmDeleteListener extends IndexCallback {
    final DietFragment owner;
    final CvaDialog dialog;
    final int position;

    ConfirmDeleteListener(DietFragment owner, CvaDialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onIndexSelected(int index) {
        dialog.dismiss();
        owner.showInputDialog(position);
    }
}
