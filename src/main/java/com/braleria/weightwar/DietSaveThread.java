package com.braleria.weightwar;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

/** Writes the edited meals of the selected day to the database, then refreshes the list. */
final class DietSaveThread extends Thread {
    DietSaveListener owner;
    String sb, sl, sd, ss;

    DietSaveThread(DietSaveListener owner, String sb, String sl, String sd, String ss) {
        this.owner = owner;
        this.sb = sb;
        this.sl = sl;
        this.sd = sd;
        this.ss = ss;
    }

    @Override
    public final void run() {
        // The refresh touches views, so it is posted to the main looper rather than run on this
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        WeightDatabase dbLocal = new WeightDatabase(owner.dietFragment.context);
        dbLocal.open(1);

        int yin = owner.dietFragment.selectedRecord.year, min = owner.dietFragment.selectedRecord.month, din = owner.dietFragment.selectedRecord.day;
        String breakfastString = sb, launchString = sl, dinnerString = sd, snackString = ss;
        ContentValues cv = new ContentValues();
        // Only rows whose d_date equals this string are updated. If none match, nothing is written
        // and no error is raised.
        String dateStr = AppUtils.formatDate(yin, min, din, 2, "-");
        cv.put("d_breakfast", breakfastString);
        cv.put("d_lunch", launchString);
        cv.put("d_dinner", dinnerString);
        cv.put("d_snack", snackString);

        dbLocal.database.update("dietdatum", cv, "d_date=\"" + dateStr + "\"", null);

        // The helper is closed before the refresh is posted, so the database is not held open
        // while the list redraws.
        dbLocal.helper.close();

        handler.post(new DietRefreshTask(this));
    }
}
