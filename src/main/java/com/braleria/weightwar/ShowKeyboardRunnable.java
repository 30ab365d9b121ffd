/*
 * Requests the soft keyboard for the memo edit field, reaching the context through the listener's
 * fragment. MemoEditClickListener posts this with a 150 ms delay, so it runs after that listener's
 * dialog is shown.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
   final MemoEditClickListener owner;
   final EditText memoEdit;

   ShowKeyboardRunnable(MemoEditClickListener owner, EditText memoEdit) {
      this.owner = owner;
      this.memoEdit = memoEdit;
   }

   @Override
   public final void run() {
      ((InputMethodManager)this.owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.memoEdit, 0);
   }
}
