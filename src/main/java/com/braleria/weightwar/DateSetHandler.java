/*
 * Takes the date chosen in a DatePickerDialog and relates it to the stored start and end dates on
 * a fresh worker thread, waiting for that thread before returning.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    final SettingsFragment owner;
    boolean handled;

    DateSetHandler(SettingsFragment owner) {
        this.owner = owner;
        this.handled = false;
    }

    @Override
    public final void onDateSet(DatePicker dp, int year, int month, int day) {
        if (this.handled) {
            return;
        }
        this.handled = true;
        // Years before 2010 become 1 January 2010, and the picker's 0-based month becomes 1-based
        // before it goes to DateDiffRunnable.
        if (year < 2010) {
            day = 1;
            month = 0;
            year = 2010;
        }
        int displayMonth = month + 1;
        if (this.owner.backgroundThread != null && this.owner.backgroundThread.isAlive()) {
            this.owner.backgroundThread.interrupt();
        }
        this.owner.backgroundThread = new Thread(new DateDiffRunnable(this, year, displayMonth, day));
        this.owner.backgroundThread.start();
        try {
            this.owner.backgroundThread.join();
        } catch (InterruptedException ex) {
        }
    }
}
