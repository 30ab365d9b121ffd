/*
 * On OK, dismisses the dialog and writes the trimmed edit text, passed through AppUtils.trimNote,
 * back into the view MemoEditClickListener opened it for. The index argument is ignored.
 */
package com.braleria.weightwar;

import android.widget.EditText;

final class MemoSaveCallback extends IndexCallback {
   final MemoEditClickListener owner;
   final CvaDialog dialog;
   final EditText memoEdit;

   MemoSaveCallback(MemoEditClickListener owner, CvaDialog dialog, EditText memoEdit) {
      this.owner = owner;
      this.dialog = dialog;
      this.memoEdit = memoEdit;
   }

   @Override
   public final void onIndexSelected(int i) {
      this.dialog.dismiss();
      this.owner.weightView.setText(AppUtils.trimNote(this.memoEdit.getText().toString().trim()));
   }
}
