/*
 * Opens a date picker at the last record's date; DatePickedListener then updates lastIndex,
 * lastRecord and dateView.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class DatePickerClickListener implements View.OnClickListener {
    final DietFragment owner;
    final TextView dateView;

    DatePickerClickListener(DietFragment owner, TextView dateView) {
        this.owner = owner;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View v) {
        // month - 1 converts the 1-based record month to the picker's zero-based month.
        new DatePickerDialog(owner.context, new DatePickedListener(this), owner.lastRecord.year, owner.lastRecord.month - 1, owner.lastRecord.day).show();
    }
}
