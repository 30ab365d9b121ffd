/*
 * Applies a date picked for the export end. It maps the date to a record index through the
 * activity, stores that index and its record on the fragment, and relabels the end-date field.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ExportEndDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final EndDateClickListener parent;
    private boolean handled;

    ExportEndDateSetListener(EndDateClickListener listener) {
        parent = listener;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // handled makes this listener apply at most one date. Each tap on the field builds a new
        // listener, so every picker gets its own flag.
        if (!handled) {
            handled = true;
            int index = ((ActivityWW) parent.owner.context).indexOfDate(year, month + 1, day);
            // indexOfDate result -2 selects the last record and -1 selects record 0. An index
            // inside the list is used as is. Any other value leaves endIndex unchanged.
            if (index == -2) {
                parent.owner.endIndex = ((ActivityWW) parent.owner.context).getDayRecords().size() - 1;
            } else if (index == -1) {
                parent.owner.endIndex = 0;
            } else if (index >= 0 && index < ((ActivityWW) parent.owner.context).getDayRecords().size()) {
                parent.owner.endIndex = index;
            }
            // endEntry is reloaded from endIndex in every branch, so the record and the label
            // always match the index that was kept.
            parent.owner.endEntry = (DayRecord) ((ActivityWW) parent.owner.context).getDayRecords().get(parent.owner.endIndex);
            parent.view.setText(AppUtils.formatDate(parent.owner.endEntry.year, parent.owner.endEntry.month, parent.owner.endEntry.day, parent.owner.dateFormatType, parent.owner.dateSeparator));
        }
    }
}
