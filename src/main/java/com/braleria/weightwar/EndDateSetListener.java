/*
 * Handles a date picked in the end-date dialog of the statistics screen. It clamps the choice
 * between the activity's saved date and the day of the record at index 0, stores it in the
 * fragment's end fields, moves the start up to the end if the start would come later, and redraws
 * the figures through updateStats.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final StatsFragment fragment;

	EndDateSetListener(StatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
		String[] endConditions = AppUtils.splitToArray(((ActivityWW) fragment.context).savedDate, "-", 3);
		Calendar lowestD = Calendar.getInstance();
		// The lower bound is set at midnight, so picking the saved date itself is not before it.
		// Calendar months are zero-based, hence the minus one.
		lowestD.set(AppUtils.parseIntOrDefault(endConditions[0], 2010), AppUtils.parseIntOrDefault(endConditions[1], 1) - 1,
				AppUtils.parseIntOrDefault(endConditions[2], 0), 0, 0, 0);
		lowestD.set(Calendar.MILLISECOND, 0);
		Calendar highestD = Calendar.getInstance();
		// The upper bound is 23:59:59 on the day of record 0, so any pick on that day is not after
		// it.
		highestD.set(((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).year, ((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).month - 1,
                ((DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(0)).day, 23, 59, 59);
		Calendar compareS = Calendar.getInstance();
		compareS.set(fragment.startYear, fragment.startMonth - 1, fragment.startDay, 0, 0, 0);
		compareS.set(Calendar.MILLISECOND, 0);
		Calendar compareE = Calendar.getInstance();
		compareE.set(y, m, d, 0, 0, 0);
		compareE.set(Calendar.MILLISECOND, 0);
		fragment.endYear = y;
		// The picker's month is zero-based: January arrives as m = 0 and is stored as 1.
		fragment.endMonth = m + 1;
		fragment.endDay = d;
		if (compareE.before(lowestD)) {
			fragment.endYear = AppUtils.parseIntOrDefault(endConditions[0], 2010);
			fragment.endMonth = AppUtils.parseIntOrDefault(endConditions[1], 1);
			fragment.endDay = AppUtils.parseIntOrDefault(endConditions[2], 1);
		}
		if (compareE.after(highestD)) {
			fragment.endYear = highestD.get(Calendar.YEAR);
			fragment.endMonth = (highestD.get(Calendar.MONTH) + 1);
			fragment.endDay = highestD.get(Calendar.DAY_OF_MONTH);
		}
		// Example: a start of 2015-05-01 and an end of 2015-04-20 set the start to 2015-04-20, so
		// the range never runs backwards.
		if (compareS.after(compareE)) {
			fragment.startYear = fragment.endYear;
			fragment.startMonth = fragment.endMonth;
			fragment.startDay = fragment.endDay;
		}
		fragment.updateStats();
	}
}
