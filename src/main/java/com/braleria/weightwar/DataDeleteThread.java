/*
 * Deletes the weight and diet rows for a run of days and moves the stored start date past them,
 * all in one database transaction on a background thread. Show and hide runnables are posted
 * around the work to the handler from DataDeleteListener. The activity's data is refreshed before
 * the wait dialog is hidden.
 */
package com.braleria.weightwar;

import android.os.Handler;

import java.util.Calendar;

final class DataDeleteThread extends Thread {
    final DataDeleteListener owner;
    final Handler handler;

    DataDeleteThread(final DataDeleteListener owner, final Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int year, month, day;
        // Show wait dialog.
        handler.post(new ShowDeleteProgressRunnable(this));
        WeightDatabase db = new WeightDatabase(owner.owner.owner.listener.owner.activity);
        db.open(1);
        // Begin transaction.
        db.database.beginTransaction();
        // Delete all data before new start date.
        for (int v = 0; v < owner.owner.count; v++) {
            year = owner.calendar.get(Calendar.YEAR);
            month = owner.calendar.get(Calendar.MONTH) + 1;
            day = owner.calendar.get(Calendar.DAY_OF_MONTH);
            // Rows are matched on the date string built by formatDate with format index 2 and "-",
            // the same form passed to setStartDate below.
            db.database.delete("weightdatum", "w_date=\"" + AppUtils.formatDate(year, month, day, 2, "-") + "\"", null);
            db.database.delete("dietdatum", "d_date=\"" + AppUtils.formatDate(year, month, day, 2, "-") + "\"", null);
            owner.calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Shift start date.
        db.setStartDate(AppUtils.formatDate(owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH) + 1, owner.calendar.get(Calendar.DAY_OF_MONTH), 2, "-"));
        // End transaction.
        db.database.setTransactionSuccessful();
        db.database.endTransaction();
        db.helper.close();
        ((ActivityWW)owner.owner.owner.listener.owner.activity).refreshData(false);
        // Hide wait dialog.
        handler.post(new HideDeleteProgressRunnable(this));
    }
}
