/*
 * Runs on its own thread so the database update stays off the main thread. When the update is
 * done, it posts DietRefreshTask to the main looper to redraw the list.
 */
package com.braleria.weightwar;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

/** Writes the edited meals of the selected day to the database, then refreshes the list. */
final class DietSaveThread extends Thread {
    DietSaveListener owner;
    String breakfast, lunch, dinner, snack;

    DietSaveThread(DietSaveListener owner, String breakfast, String lunch, String dinner, String snack) {
        this.owner = owner;
        this.breakfast = breakfast;
        this.lunch = lunch;
        this.dinner = dinner;
        this.snack = snack;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        WeightDatabase dbLocal = new WeightDatabase(owner.dietFragment.context);
        dbLocal.open(1);

        // The date comes from selectedRecord, which bindRecord set when the input dialog opened.
        int year = owner.dietFragment.selectedRecord.year, month = owner.dietFragment.selectedRecord.month, day = owner.dietFragment.selectedRecord.day;
        ContentValues cv = new ContentValues();
        // Format 2 with "-" gives the key stored in d_date. The update changes every dietdatum row
        // whose d_date equals this key, and changes no row if none does.
        String dateStr = AppUtils.formatDate(year, month, day, 2, "-");
        cv.put("d_breakfast", breakfast);
        cv.put("d_lunch", lunch);
        cv.put("d_dinner", dinner);
        cv.put("d_snack", snack);

        dbLocal.database.update("dietdatum", cv, "d_date=\"" + dateStr + "\"", null);

        dbLocal.helper.close();

        handler.post(new DietRefreshTask(this));
    }
}
