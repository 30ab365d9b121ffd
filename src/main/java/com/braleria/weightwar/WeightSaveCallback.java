/*
 * Saves the weight dialog. It reads the weight from memoEdit, the memo from weightView and the two
 * flags from the check-mark views. It then updates the in-memory DayRecord at the fragment's
 * selectedIndex and starts WeightUpdateThread to store the same values. The context must be an
 * ActivityWW.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class WeightSaveCallback extends IndexCallback {
   final WeightInputFragment owner;
   final EditText memoEdit;
   final CvaDialog dialog;
   final TextView weightView;
   final TextView exerciseView;
   final TextView drunkView;

   WeightSaveCallback(WeightInputFragment owner, EditText memoEdit, CvaDialog dialog, TextView weightView, TextView exerciseView, TextView drunkView) {
      this.owner = owner;
      this.memoEdit = memoEdit;
      this.dialog = dialog;
      this.weightView = weightView;
      this.exerciseView = exerciseView;
      this.drunkView = drunkView;
   }

   @Override
   public final void onIndexSelected(int i) {
      // drunk starts at 1 and is cleared below unless the drunk view shows the checked mark.
      int drunk = 1;
      InputMethodManager imm = (InputMethodManager)this.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(this.memoEdit.getWindowToken(), 0);
      this.dialog.dismiss();
      String memo = AppUtils.decodeNbsp(this.weightView.getText().toString());
      int weight;
      // Weight is kept as an integer in hundredths: "72.5" becomes 7250 and empty input becomes 0.
      // The value 60.0 is passed to parseFloatOrDefault as the fallback, which would give 6000.
      if(this.memoEdit.getText().length() == 0) {
         weight = 0;
      } else {
         weight = Math.round(AppUtils.parseFloatOrDefault(this.memoEdit.getText().toString(), 60.0F) * 100.0F);
      }

      int exercise;
      if(this.exerciseView.getText().toString().equals(AppUtils.checkMark(true))) {
         exercise = 1;
      } else {
         exercise = 0;
      }

      if(!this.drunkView.getText().toString().equals(AppUtils.checkMark(true))) {
         drunk = 0;
      }

      // The cached record is updated first, so the list can show the new values before the
      // background write finishes.
      DayRecord record = (DayRecord)((ActivityWW)this.owner.context).getDayRecords().get(this.owner.selectedIndex);
      record.weight = weight;
      record.exercise = exercise;
      record.drunk = drunk;
      record.memo = memo;
      (new WeightUpdateThread(this, weight, exercise, drunk, memo)).start();
   }
}
