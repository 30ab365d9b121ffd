/*
 * Opens a date picker preset to the export end record's date when the end-date field is tapped.
 * ExportEndDateSetListener applies the chosen date to the fragment and to this view.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class EndDateClickListener implements View.OnClickListener {

    final WeightInputFragment owner;
    final TextView view;

    EndDateClickListener(WeightInputFragment fragment, TextView dateView) {
        owner = fragment;
        view = dateView;
    }

    @Override
    public void onClick(View v) {
        // DayRecord months are 1-based but DatePickerDialog takes 0-based months, hence month - 1.
        new DatePickerDialog(owner.context, new ExportEndDateSetListener(this), owner.endEntry.year, owner.endEntry.month - 1, owner.endEntry.day).show();
    }
}
