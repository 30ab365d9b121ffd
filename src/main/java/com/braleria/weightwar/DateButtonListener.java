/*
 * When the date button is clicked, opens a date picker preset to the fragment's selected entry.
 * The chosen date goes to EntryDateSetHandler, which receives this listener and so reaches the
 * date, weight, memo, exercise and drunk views it holds.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class DateButtonListener implements View.OnClickListener {
   final WeightInputFragment owner;
   final TextView dateView;
   final EditText memoEdit;
   final TextView weightView;
   final TextView exerciseView;
   final TextView drunkView;

   DateButtonListener(WeightInputFragment owner, TextView dateView, EditText memoEdit,
                      TextView weightView, TextView exerciseView, TextView drunkView) {
      this.owner = owner;
      this.dateView = dateView;
      this.memoEdit = memoEdit;
      this.weightView = weightView;
      this.exerciseView = exerciseView;
      this.drunkView = drunkView;
   }

   @Override
   public final void onClick(View view) {
      // The picker takes a zero-based month, so a stored month of 3 is passed as 2.
      DatePickerDialog dialog = new DatePickerDialog(
            this.owner.context,
            new EntryDateSetHandler(this),
            this.owner.selectedEntry.year,
            this.owner.selectedEntry.month - 1,
            this.owner.selectedEntry.day
      );
      dialog.show();
   }
}
