package com.braleria.weightwar;

import android.widget.EditText;

/**
 * Keyboard-hide action for a dialog button. The selected index is ignored.
 */
final class HideKeyboardAction extends IndexCallback {
    final SnackMemoClickListener host;
    final CvaDialog dialog;
    final EditText editText;

    HideKeyboardAction(SnackMemoClickListener host, CvaDialog dialog, EditText editText) {
        this.host = host;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onIndexSelected(int selectedIndex) {
        // Dismissal is turned off before the keyboard is hidden, so the dialog stays open.
        this.dialog.setDismissOnAction(false);
        this.host.inputMethod.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
