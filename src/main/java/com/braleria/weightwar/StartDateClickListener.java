/*
 * Opens a date picker preset to the export start record's date when the start-date field is
 * tapped. The result goes to ExportStartDateSetListener, which updates the fragment and this
 * field.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class StartDateClickListener implements View.OnClickListener {

    final WeightInputFragment owner;
    final TextView view;

    StartDateClickListener(WeightInputFragment fragment, TextView dateView) {
        owner = fragment;
        view = dateView;
    }

    @Override
    public void onClick(View v) {
        // DayRecord stores months 1-based while DatePickerDialog expects 0-based, hence month - 1.
        new DatePickerDialog(owner.context, new ExportStartDateSetListener(this), owner.startEntry.year, owner.startEntry.month - 1, owner.startEntry.day).show();
    }
}
