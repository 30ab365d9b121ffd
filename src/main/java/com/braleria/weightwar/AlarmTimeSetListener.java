/*
 * Receives the time picked in the dialog opened by AlarmPreferenceListener and saves it under the
 * owner's key as zero-padded "HH:mm", so 9:05 becomes "09:05". It then refreshes the summaries and
 * reschedules alarms so the new time takes effect.
 */
package com.braleria.weightwar;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AlarmPreferenceListener owner;

    AlarmTimeSetListener(final AlarmPreferenceListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(final TimePicker view, final int hour, final int minute){
        owner.settings.prefs.edit().putString(owner.key, String.format("%02d" + ":" + "%02d", hour, minute)).apply();
        owner.settings.populateSummaries();
        WeightAlarm.scheduleAlarms(owner.settings.activity);
    }
}
