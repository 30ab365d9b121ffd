/*
 * Handles the alarm setting's two choices. Index 0 stores "off" under the preference key. Index 1
 * opens a time picker set to the stored "HH:mm" value, or to the current time. Both paths end by
 * refreshing the summaries and rescheduling alarms; for index 1 this happens in
 * AlarmTimeSetListener once a time is picked.
 */
package com.braleria.weightwar;

import android.app.TimePickerDialog;

import java.util.Calendar;

final class AlarmPreferenceListener extends IndexCallback {
    final SettingsFragment settings;
    final String key;
    final String defaultValue;

    AlarmPreferenceListener(final SettingsFragment settings, final String key, final String defaultValue) {
        super();
        this.settings = settings;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void onIndexSelected(final int which) {
        switch (which) {
            case 0: // 알람을 끔.
                settings.prefs.edit().putString(key, "off").apply();
                settings.populateSummaries();
                WeightAlarm.scheduleAlarms(settings.activity);
                break;
            case 1: // 시간을 설정.
                Calendar calendar = Calendar.getInstance();
                // The stored value, such as "07:30", is split on ":" into hour and minute. A part
                // that doesn't parse falls back to the current hour or minute.
                String[] values = AppUtils.splitToArray(settings.prefs.getString(key, defaultValue), ":", 2);
                int hour;
                int min;

                // An "off" value holds no time, so the picker opens at the current time and the
                // minute part is never read.
                if (values[0].equals("off")) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    min = calendar.get(Calendar.MINUTE);
                } else {
                    hour = AppUtils.parseIntOrDefault(values[0], calendar.get(Calendar.HOUR_OF_DAY));
                    min = AppUtils.parseIntOrDefault(values[1], calendar.get(Calendar.MINUTE));
                }

                // false selects the 12-hour picker. The listener writes the chosen time back under
                // the same key.
                new TimePickerDialog(settings.activity, new AlarmTimeSetListener(this), hour, min, false).show();
                break;
        }
    }
}
