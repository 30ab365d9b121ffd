/*
 * Looks up the picked date among the activity's day records. The result either shows one of two
 * toasts or binds the matching record into the date, memo, weight, exercise and drunk views held
 * by the DateButtonListener.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class EntryDateSetHandler implements DatePickerDialog.OnDateSetListener {
   final DateButtonListener owner;
   /**
    * Set by the first onDateSet, so any later call on the same handler does nothing.
    */
   boolean handled;

   EntryDateSetHandler(DateButtonListener owner) {
      this.owner = owner;
      this.handled = false;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int day) {
      if(!this.handled) {
         this.handled = true;
         // The picker's month is 0-based while records use 1-based months, so a March pick arrives
         // as 2 and is looked up as 3.
         int index = ((ActivityWW)this.owner.owner.context).indexOfDate(year, month + 1, day);
         if(index == -2) {
            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.iwf_ida), Toast.LENGTH_LONG).show();
         } else if(index == -1) {
            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.iwf_idb), Toast.LENGTH_LONG).show();
         } else if(index >= 0 && index < ((ActivityWW)this.owner.owner.context).getDayRecords().size()) {
            this.owner.owner.bindEntry(index, this.owner.dateView, this.owner.memoEdit, this.owner.weightView, this.owner.exerciseView, this.owner.drunkView);
         }
      }
   }
}
