/*
 * Mirrors the end-date handling for the start of the statistics range. The picked date is clamped
 * between the activity's saved date and the day of the record at index 0, then stored in the
 * fragment's start fields. The end is pushed along if it would fall earlier, and the day figures
 * are then recomputed.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final StatsFragment fragment;

	StartDateSetListener(StatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
		String[] startConditions = AppUtils.splitToArray(((ActivityWW) fragment.context).savedDate, "-", 3);
		Calendar lowestD = Calendar.getInstance();
		// The bounds are built the same way as for the end date: midnight of the saved date, with
		// any part that does not parse replaced by 2010, 1 or 0.
		lowestD.set(AppUtils.parseIntOrDefault(startConditions[0], 2010), AppUtils.parseIntOrDefault(startConditions[1], 1) - 1,
				AppUtils.parseIntOrDefault(startConditions[2], 0), 0, 0, 0);
		lowestD.set(Calendar.MILLISECOND, 0);
		Calendar highestD = Calendar.getInstance();
		highestD.set(((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).year, ((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).month - 1,
                ((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).day, 23, 59, 59);
		Calendar compareE = Calendar.getInstance();
		compareE.set(fragment.endYear, fragment.endMonth - 1, fragment.endDay, 0, 0, 0);
		compareE.set(Calendar.MILLISECOND, 0);
		Calendar compareS = Calendar.getInstance();
		// Midnight of the picked day with zero milliseconds, so only the date counts in the
		// comparisons.
		compareS.set(y, m, d, 0, 0, 0);
		compareS.set(Calendar.MILLISECOND, 0);
		fragment.startYear = y;
		fragment.startMonth = m + 1;
		fragment.startDay = d;
		// Example: a savedDate of "2015-03-10" and a pick of 2015-02-01 put the start at
		// 2015-03-10.
		if (compareS.before(lowestD)) {
			fragment.startYear = AppUtils.parseIntOrDefault(startConditions[0], 2010);
			fragment.startMonth = AppUtils.parseIntOrDefault(startConditions[1], 1);
			fragment.startDay = AppUtils.parseIntOrDefault(startConditions[2], 1);
		}
		if (compareS.after(highestD)) {
			fragment.startYear = highestD.get(Calendar.YEAR);
			fragment.startMonth = (highestD.get(Calendar.MONTH) + 1);
			fragment.startDay = highestD.get(Calendar.DAY_OF_MONTH);
		}
		if (compareE.before(compareS)) {
			fragment.endYear = fragment.startYear;
			fragment.endMonth = fragment.startMonth;
			fragment.endDay = fragment.startDay;
		}
		fragment.updateStats();
	}
}
