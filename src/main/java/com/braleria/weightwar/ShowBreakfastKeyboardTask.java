/*
 * Asks the input method to show the soft keyboard for the breakfast memo editor; the click
 * listener posts it 150 ms after building the dialog.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class ShowBreakfastKeyboardTask implements Runnable {
    final BreakfastMemoClickListener owner;
    final EditText editor;

    ShowBreakfastKeyboardTask(BreakfastMemoClickListener owner, EditText editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public final void run() {
        owner.inputMethod.showSoftInput(editor, 0);
    }
}
