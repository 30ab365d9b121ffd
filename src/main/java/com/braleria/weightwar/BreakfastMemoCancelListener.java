/*
 * Cancel handler for the breakfast memo dialog. It dismisses the dialog and hides the keyboard
 * through the click listener's input method manager. The memo view is left as it was, so any edits
 * are discarded.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class BreakfastMemoCancelListener extends IndexCallback {
    final BreakfastMemoClickListener owner;
    final CvaDialog dialog;
    final EditText editor;

    BreakfastMemoCancelListener(BreakfastMemoClickListener owner, CvaDialog dialog, EditText editor) {
        this.owner = owner;
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        owner.inputMethod.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }
}
