/*
 * Asks the input method to show the soft keyboard for the lunch memo editor; the click listener
 * posts it 150 ms after building the dialog.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class ShowLunchKeyboardTask implements Runnable {
    final LunchMemoClickListener owner;
    final EditText editor;

    ShowLunchKeyboardTask(LunchMemoClickListener owner, EditText editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public final void run() {
        owner.inputMethod.showSoftInput(editor, 0);
    }
}
