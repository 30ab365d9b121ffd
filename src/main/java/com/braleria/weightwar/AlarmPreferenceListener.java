package com.braleria.weightwar;

import android.app.TimePickerDialog;

import java.util.Calendar;

/**
 * Handles the alarm menu for a preference holding either "off" or "HH:mm". Choice 0 turns the
 * alarm off, and choice 1 opens a time picker.
 */
final class AlarmPreferenceListener extends IndexCallback {
    final SettingsFragment settings;
    final String key;
    final String defaultValue;

    AlarmPreferenceListener(final SettingsFragment _settings, final String _key, final String _defaultValue) {
        super();
        settings = _settings;
        key = _key;
        defaultValue = _defaultValue;
    }

    @Override
    public final void onIndexSelected(final int _which) {
        switch (_which) {
            case 0: // 알람을 끔.
                // Alarms are rescheduled after the write. apply() updates the in-memory
                // preferences at once, so scheduleAlarms sees the new value.
                settings.prefs.edit().putString(key, "off").apply();
                settings.populateSummaries();
                WeightAlarm.scheduleAlarms(settings.activity);
                break;
            case 1: // 시간을 설정.
                Calendar calendar = Calendar.getInstance();
                // The stored value splits on ":" into hour and minute parts.
                String[] values = AppUtils.splitToArray(settings.prefs.getString(key, defaultValue), ":", 2);
                int _hour;
                int _min;

                // When the alarm is off, the picker starts at the current time. An unparsable part
                // also falls back to the current hour or minute.
                if (values[0].equals("off")) {
                    _hour = calendar.get(Calendar.HOUR_OF_DAY);
                    _min = calendar.get(Calendar.MINUTE);
                } else {
                    _hour = AppUtils.parseIntOrDefault(values[0], calendar.get(Calendar.HOUR_OF_DAY));
                    _min = AppUtils.parseIntOrDefault(values[1], calendar.get(Calendar.MINUTE));
                }

                // The last argument false asks for a 12-hour picker.
                new TimePickerDialog(settings.activity, new AlarmTimeSetListener(this), _hour, _min, false).show();
                break;
        }
    }
}
