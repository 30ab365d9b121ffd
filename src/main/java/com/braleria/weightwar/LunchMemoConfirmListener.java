/*
 * OK handler for the lunch memo dialog. It dismisses the dialog, hides the keyboard and writes the
 * edited text back into the memo view.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class LunchMemoConfirmListener extends IndexCallback {
    final LunchMemoClickListener owner;
    final CvaDialog dialog;
    final EditText editor;

    LunchMemoConfirmListener(LunchMemoClickListener owner, CvaDialog dialog, EditText editor) {
        this.owner = owner;
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        owner.inputMethod.hideSoftInputFromWindow(editor.getWindowToken(), 0);
        // Outer whitespace is stripped before trimNote runs, and only the on-screen memo view is
        // updated here.
        owner.memoView.setText(AppUtils.trimNote(editor.getText().toString().trim()));
    }
}
