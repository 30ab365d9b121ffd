/*
 * Runs on a worker thread to relate a picked date to the start and end dates stored in the
 * database, then hands the result to the main thread. It reads both dates as dash-separated
 * year-month-day text and turns each into a sortable number. It then chooses one of four states,
 * with a whole-day count where one applies, and posts a DateChangeTask with the state, the parsed
 * start date and the count to the main looper.
 */
package com.braleria.weightwar;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class DateDiffRunnable implements Runnable {
    final DateSetHandler listener;
    final int year;
    final int month;
    final int day;

    DateDiffRunnable(DateSetHandler listener, int y, int m, int d) {
        this.listener = listener;
        this.year = y;
        this.month = m;
        this.day = d;
    }

    @Override
    public final void run() {
        // Bound to the main looper, so the posted task runs on the UI thread and not on this
        // worker.
        Handler handler = new Handler(Looper.getMainLooper());
        WeightDatabase db = new WeightDatabase(this.listener.owner.activity);
        db.open(0);
        String startDate = db.getStartDate();
        String[] cols = new String[]{"pref_name", "pref_data"};
        Cursor cursor = db.database.query(true, "preference", cols, "pref_name=\"end_date\"", null, null, null, null, null);
        String endDate = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            endDate = cursor.getString(cursor.getColumnIndex("pref_data"));
        }
        cursor.close();
        db.helper.close();
        String[] startParts = AppUtils.splitToArray(startDate, "-", 3);
        int startYear = AppUtils.parseIntOrDefault(startParts[0], 2010);
        int startMonth = AppUtils.parseIntOrDefault(startParts[1], 1);
        int startDay = AppUtils.parseIntOrDefault(startParts[2], 1);
        String[] endParts = AppUtils.splitToArray(endDate, "-", 3);
        int endYear = AppUtils.parseIntOrDefault(endParts[0], 2010);
        int endMonth = AppUtils.parseIntOrDefault(endParts[1], 1);
        int endDay = AppUtils.parseIntOrDefault(endParts[2], 1);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        selectedDate.set(this.year, this.month - 1, this.day, 0, 0, 0);
        startCal.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        long diffInMillis = 0L;
        int state = 0;
        // dates are compared as year * 1000 + month * 50 + day
        long selectedValue = (long) this.year * 1000L + (long) this.month * 50L + (long) this.day;
        // A day is at most 31 and twelve months add at most 600, so the weights keep calendar
        // order: 2012-03-15 gives 2012165 and 2012-04-01 gives 2012201.
        long startValue = (long) startYear * 1000L + (long) startMonth * 50L + (long) startDay;
        long endValue = (long) endYear * 1000L + (long) endMonth * 50L + (long) endDay;
        // The end is tested before equality with the start, so a date past the end gets state 1
        // even if it also equals the start.
        if (selectedValue < startValue) {
            state = 0;
            diffInMillis = startCal.getTimeInMillis() - selectedDate.getTimeInMillis();
            // 8.64E07 is milliseconds per day, and rounding absorbs a daylight-saving hour;
            // selected 2012-03-01 with start 2012-03-11 gives state 0 and 10 days.
            diffInMillis = Math.round((double) diffInMillis / 8.64E07);
        } else if (selectedValue > endValue) {
            state = 1;
            diffInMillis = 0L;
        } else if (selectedValue == startValue) {
            state = 2;
            diffInMillis = 0L;
        } else {
            state = 3;
            diffInMillis = selectedDate.getTimeInMillis() - startCal.getTimeInMillis();
            diffInMillis = Math.round((double) diffInMillis / 8.64E07);
        }
        DateChangeTask task = new DateChangeTask(this, state, startYear, startMonth, startDay, (int) diffInMillis);
        handler.post(task);
    }
}
