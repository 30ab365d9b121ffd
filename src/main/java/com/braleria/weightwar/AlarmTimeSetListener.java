package com.braleria.weightwar;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Saves the picked alarm time and reschedules alarms.
 */
final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AlarmPreferenceListener owner;

    AlarmTimeSetListener(final AlarmPreferenceListener _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void onTimeSet(final TimePicker _view, final int _hour, final int _minute){
        // The hour is 0–23 and both parts are zero-padded, so 7:05 PM is stored as "19:05", the
        // form AlarmPreferenceListener reads back.
        owner.settings.prefs.edit().putString(owner.key, String.format("%02d" + ":" + "%02d", _hour, _minute)).apply();
        owner.settings.populateSummaries();
        WeightAlarm.scheduleAlarms(owner.settings.activity);
    }
}
