/*
 * Sets the fragment's firstIndex and firstRecord from a picked date and shows that record's date
 * in the clicked view.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SecondDatePickedListener implements DatePickerDialog.OnDateSetListener {
    final SecondDatePickerClickListener owner;
    boolean picked;

    SecondDatePickedListener(SecondDatePickerClickListener owner) {
        this.owner = owner;
        this.picked = false;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Handle only the first date reported by the dialog
        if (!picked) {
            picked = true;
            // DatePicker months are zero-based, so March arrives as 2 and is looked up as 3.
            int index = ((ActivityWW) owner.owner.context).indexOfDate(year, monthOfYear + 1, dayOfMonth);
            // -2 selects the last record (size - 1) and -1 selects the first (index 0). Any other
            // out-of-range value keeps the previous firstIndex, so the record already chosen is
            // shown again.
            if (index == -2) {
                owner.owner.firstIndex = ((ActivityWW) owner.owner.context).getDayRecords().size() - 1;
            } else if (index == -1) {
                owner.owner.firstIndex = 0;
            } else if (index >= 0 && index < ((ActivityWW) owner.owner.context).getDayRecords().size()) {
                owner.owner.firstIndex = index;
            }

            // The view shows the matched record's date, which differs from the picked date when -2
            // or -1 was returned.
            owner.owner.firstRecord = (DayRecord) ((ActivityWW) owner.owner.context).getDayRecords().get(owner.owner.firstIndex);
            owner.dateView.setText(
                AppUtils.formatDate(owner.owner.firstRecord.year, owner.owner.firstRecord.month, owner.owner.firstRecord.day, owner.owner.dateFormat, owner.owner.dateSeparator));
        }
    }
}
