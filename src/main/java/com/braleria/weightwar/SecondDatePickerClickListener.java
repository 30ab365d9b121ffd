/*
 * Opens a date picker at the first record's date; SecondDatePickedListener then updates
 * firstIndex, firstRecord and dateView.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class SecondDatePickerClickListener implements View.OnClickListener {
    final DietFragment owner;
    final TextView dateView;

    SecondDatePickerClickListener(DietFragment owner, TextView dateView) {
        this.owner = owner;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View v) {
        // month - 1 converts the 1-based record month to the picker's zero-based month.
        new DatePickerDialog(owner.context, new SecondDatePickedListener(this), owner.firstRecord.year, owner.firstRecord.month - 1, owner.firstRecord.day).show();
    }
}
