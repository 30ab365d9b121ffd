/*
 * Closes the read-only day dialog when its edit button is pressed, then reopens the same record in
 * the input dialog. The list index passed in is ignored.
 */
package com.braleria.weightwar;

final class ConfirmEditListener extends IndexCallback {

    private final WeightInputFragment owner;
    private final CvaDialog dialog;
    private final int position;

    ConfirmEditListener(WeightInputFragment fragment, CvaDialog dialog, int position) {
        owner = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onIndexSelected(int index) {
        dialog.dismiss();
        owner.showInputDialog(position);
    }
}
