/*
 * Dialog callback that ignores the selected index: it closes the dialog, hides the soft keyboard,
 * and puts the edit text's content into the host's memo view after trimming its whitespace and
 * passing it through AppUtils.trimNote.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class SaveTextAction extends IndexCallback {
    final SnackMemoClickListener host;
    final CvaDialog dialog;
    final EditText editText;

    SaveTextAction(SnackMemoClickListener host, CvaDialog dialog, EditText editText) {
        this.host = host;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onIndexSelected(int selectedIndex) {
        this.dialog.dismiss();
        this.host.inputMethod.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        String note = this.editText.getText().toString();
        note = note.trim();
        note = AppUtils.trimNote(note);
        this.host.memoView.setText(note);
    }
}
