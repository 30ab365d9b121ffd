/*
 * Applies a date picked for the export start. It turns the date into a record index through the
 * activity, stores that index and its record on the fragment, and updates the start-date field's
 * text.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ExportStartDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final StartDateClickListener parent;
    private boolean handled;

    ExportStartDateSetListener(StartDateClickListener listener) {
        parent = listener;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // handled limits this listener to one application. A fresh listener is created for each
        // picker, so later picks are not blocked.
        if (!handled) {
            handled = true;
            int index = ((ActivityWW) parent.owner.context).indexOfDate(year, month + 1, day);
            // indexOfDate returning -2 picks the last record and -1 picks record 0. A valid
            // in-range index is taken directly, and anything else keeps the current startIndex.
            if (index == -2) {
                parent.owner.startIndex = ((ActivityWW) parent.owner.context).getDayRecords().size() - 1;
            } else if (index == -1) {
                parent.owner.startIndex = 0;
            } else if (index >= 0 && index < ((ActivityWW) parent.owner.context).getDayRecords().size()) {
                parent.owner.startIndex = index;
            }
            // startEntry is read back from startIndex in every branch, keeping the record, the
            // label and the index in step.
            parent.owner.startEntry = (DayRecord) ((ActivityWW) parent.owner.context).getDayRecords().get(parent.owner.startIndex);
            parent.view.setText(AppUtils.formatDate(parent.owner.startEntry.year, parent.owner.startEntry.month, parent.owner.startEntry.day, parent.owner.dateFormatType, parent.owner.dateSeparator));
        }
    }
}
