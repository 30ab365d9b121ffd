/*
 * Handles OK in the search dialog: hides the keyboard, dismisses the dialog, and starts a
 * MemoSearchThread with this callback. The thread starts only when the trimmed query is non-blank,
 * so an empty or whitespace-only entry just closes the dialog. The index argument is ignored.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SearchCallback extends IndexCallback {
   final WeightInputFragment owner;
   final EditText searchEdit;
   final CvaDialog dialog;

   SearchCallback(WeightInputFragment owner, EditText searchEdit, CvaDialog dialog) {
      this.owner = owner;
      this.searchEdit = searchEdit;
      this.dialog = dialog;
   }

   @Override
   public final void onIndexSelected(int i) {
      InputMethodManager imm = (InputMethodManager)this.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
      this.dialog.dismiss();
      if(!AppUtils.isBlank(this.searchEdit.getText().toString().trim())) {
         (new MemoSearchThread(this)).start();
      }
   }
}
