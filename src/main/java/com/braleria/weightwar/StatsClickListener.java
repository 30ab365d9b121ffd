/*
 * Opens a date picker for the tapped period row, preset to the fragment's current start or end
 * date, and hands the result to the matching listener. Taps on any other view are ignored.
 */
package com.braleria.weightwar;

import android.app.DatePickerDialog;
import android.view.View;

import com.braleria.weightwarsc.R;

final class StatsClickListener implements View.OnClickListener {
	final StatsFragment fragment;

	StatsClickListener(StatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.stat_day_it_start:
				// The month is reduced by one because the dialog counts months from zero.
				new DatePickerDialog(fragment.context,
                        new StartDateSetListener(fragment),
						fragment.startYear, fragment.startMonth - 1, fragment.startDay)
					.show();
				break;
			case R.id.stat_day_it_end:
				new DatePickerDialog(fragment.context,
                        new EndDateSetListener(fragment),
                        fragment.endYear, fragment.endMonth - 1, fragment.endDay)
					.show();
				break;
		}
	}
}
