/*
 * Dialog callback that ignores the selected index: it dismisses the given dialog and hides the
 * soft keyboard through the host's input method manager, using the edit text's window token.
 */
package com.braleria.weightwar;

import android.widget.EditText;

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
        // The dialog is closed before the keyboard is hidden.
        this.dialog.dismiss();
        this.host.inputMethod.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
