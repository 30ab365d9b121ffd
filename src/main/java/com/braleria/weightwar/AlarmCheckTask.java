/*
 * Checks whether today's weight or meal entry is missing from the local database and passes the
 * outcome to the main thread. run opens a WeightDatabase and queries the weightdatum or dietdatum
 * table for today's row, chosen by mode. It then sets result, closes the helper and posts an
 * AlarmResultTask to a main-looper Handler. That task carries this object and the result, and it
 * reads back alarm, mode and prefs to record the alarm kind, notify and reschedule.
 */
package com.braleria.weightwar;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class AlarmCheckTask implements Runnable {

    final WeightAlarm alarm;
    /**
     * Mode picks the check. A value outside 0 to 4 skips every query and leaves result true, so no
     * notification follows.
     */
    final int mode;
    final SharedPreferences prefs;

    AlarmCheckTask(WeightAlarm alarm, int mode, SharedPreferences prefs) {
        this.alarm = alarm;
        this.mode = mode;
        this.prefs = prefs;
    }

    // Mode 0 checks today's weight entry, modes 1-4 today's breakfast, lunch, dinner or snack entry
    @Override
    public final void run() {
        // true means an entry exists. Every missing or empty case below sets it to false.
        boolean result = true;
        Handler handler = new Handler(Looper.getMainLooper());
        Calendar calendar = Calendar.getInstance();
        WeightDatabase db = new WeightDatabase(alarm.context);
        db.open(0);

        if (mode == 0) {
            Cursor cursor;
            // Calendar.MONTH is zero-based, hence the plus one. Both tables are queried with the
            // date formatted the same way.
            String where = "w_date=\"" + AppUtils.formatDate(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    2, "-") + "\"";
            cursor = db.database.query(true, "weightdatum",
                    new String[] {"w_date", "w_weight", "w_exer", "w_drunk", "w_memo"}, where, null, null, null, null, null);
            // The cursor must sit on its first row before getInt or getString can read it. With
            // zero rows, the count test below short-circuits before any column is read.
            if (cursor != null) cursor.moveToFirst();
            if (cursor == null) result = false;
            else {
                // Because && binds tighter than ||, a row counts as empty only when weight,
                // exercise and drunk are all zero and the memo is blank.
                if (cursor.getCount() == 0 || cursor.getInt(cursor.getColumnIndex("w_weight")) == 0 &&
                        cursor.getInt(cursor.getColumnIndex("w_exer")) == 0 &&
                        cursor.getInt(cursor.getColumnIndex("w_drunk")) == 0 &&
                        AppUtils.isBlank(cursor.getString(cursor.getColumnIndex("w_memo")))) result = false;
                cursor.close();
            }
        }
        else if (mode > 0 && mode <= 4) {
            Cursor cursor;
            String where = "d_date=\"" + AppUtils.formatDate(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    2, "-") + "\"";
            cursor = db.database.query(true, "dietdatum",
                    new String[] {"d_date", "d_breakfast", "d_lunch", "d_dinner", "d_snack"}, where, null, null, null, null, null);
            if (cursor != null) cursor.moveToFirst();
            if (cursor == null) result = false;
            else {
                // Each clause is true unless its mode matches, so only the meal column chosen by
                // mode decides. For mode 2, a blank d_lunch makes result false even when the other
                // meals are filled.
                if (cursor.getCount() == 0 || (mode != 1 || AppUtils.isBlank(cursor.getString(cursor.getColumnIndex("d_breakfast")))) &&
                        (mode != 2 || AppUtils.isBlank(cursor.getString(cursor.getColumnIndex("d_lunch")))) &&
                        (mode != 3 || AppUtils.isBlank(cursor.getString(cursor.getColumnIndex("d_dinner")))) &&
                        (mode != 4 || AppUtils.isBlank(cursor.getString(cursor.getColumnIndex("d_snack"))))) result = false;
                cursor.close();
            }
        }

        // The database is closed before the result is posted, so the main-thread task never
        // touches it.
        db.helper.close();
        handler.post(new AlarmResultTask(this, result));
    }
}
