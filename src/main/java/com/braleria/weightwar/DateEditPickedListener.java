/*
 * Handles a date picked for editing. It shows one of two toasts when indexOfDate returns -2 or -1;
 * otherwise it binds the record at the found index into the five views.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class DateEditPickedListener implements DatePickerDialog.OnDateSetListener {
    final DateEditClickListener owner;
    boolean picked;

    DateEditPickedListener(DateEditClickListener owner) {
        this.owner = owner;
        this.picked = false;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Handle only the first date reported by the dialog
        if (!picked) {
            picked = true;
            // monthOfYear is zero-based, so it is shifted to the 1-based months the records use;
            // March arrives as 2 and is looked up as 3.
            int index = ((ActivityWW) owner.owner.context).indexOfDate(year, monthOfYear + 1, dayOfMonth);
            if (index == -2) {
                Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.iwf_ida), Toast.LENGTH_LONG).show();
            } else if (index == -1) {
                Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.iwf_idb), Toast.LENGTH_LONG).show();
            } else if (index >= 0 && index < ((ActivityWW) owner.owner.context).getDayRecords().size()) {
                owner.owner.bindRecord(index, owner.firstView, owner.secondView, owner.thirdView, owner.fourthView, owner.fifthView);
            }
        }
    }
}
