/*
 * Extends the data backwards. On a background thread it inserts empty weight and diet records for
 * count days before the current start and makes the earliest of them the new start date, all in
 * one transaction. Show and hide runnables are posted around the work to the handler from
 * DateChangeConfirmListener. The activity's data is refreshed before the dialog is hidden.
 */
package com.braleria.weightwar;

import android.os.Handler;

import java.util.Calendar;

final class WeightDataShiftThread extends Thread {
    final DateChangeConfirmListener owner;
    final Handler handler;

    WeightDataShiftThread(final DateChangeConfirmListener owner, final Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int year, month, day;
        // Show wait dialog.
        handler.post(new ShowProgressRunnable(this));
        WeightDatabase db = new WeightDatabase(owner.owner.owner.listener.owner.activity);
        db.open(1);
        /* Shift data. */
        // Begin transaction.
        db.database.beginTransaction();
        // Insert empty records for the added days, going backwards.
        for (int v = 0; v < owner.owner.count; v++) {
            year = owner.calendar.get(Calendar.YEAR);
            month = owner.calendar.get(Calendar.MONTH) + 1;
            day = owner.calendar.get(Calendar.DAY_OF_MONTH);
            // Month is passed 1-based, matching the +1 applied to Calendar's zero-based month
            // above.
            db.insertWeight(year, month, day, "");
            db.insertDiet(year, month, day, "", "", "", "");
            owner.calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Shift start date.
        owner.calendar.add(Calendar.DAY_OF_MONTH, 1);
        db.setStartDate(AppUtils.formatDate(owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH) + 1, owner.calendar.get(Calendar.DAY_OF_MONTH), 2, "-"));
        // End transaction.
        db.database.setTransactionSuccessful();
        db.database.endTransaction();
        db.helper.close();
        ((ActivityWW)owner.owner.owner.listener.owner.activity).refreshData(false);
        // Hide wait dialog.
        handler.post(new HideProgressRunnable(this));
    }
}
