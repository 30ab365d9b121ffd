/*
 * Opens a date picker set to the selected record's date and passes the five views on to
 * DateEditPickedListener, which fills them for the picked date.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class DateEditClickListener implements View.OnClickListener {
    final DietFragment owner;
    final TextView firstView;
    final TextView secondView;
    final TextView thirdView;
    final TextView fourthView;
    final TextView fifthView;

    DateEditClickListener(DietFragment owner, TextView firstView, TextView secondView, TextView thirdView, TextView fourthView, TextView fifthView) {
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }

    @Override
    public final void onClick(View v) {
        // Record months are 1-based and DatePickerDialog months are zero-based, hence month - 1.
        // Each dialog gets a new pick listener, so each has its own picked flag.
        new DatePickerDialog(owner.context, new DateEditPickedListener(this), owner.selectedRecord.year, owner.selectedRecord.month - 1, owner.selectedRecord.day).show();
    }
}
