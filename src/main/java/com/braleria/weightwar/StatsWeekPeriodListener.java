/*
 * Saves the chosen weekly statistics period, closes its dialog and refreshes the activity data and
 * the settings summaries.
 */
package com.braleria.weightwar;

final class StatsWeekPeriodListener extends IndexCallback {
    final SettingsFragment settings;
    final CvaDialog dialog;

    StatsWeekPeriodListener(final SettingsFragment settings, final CvaDialog dialog) {
        super();
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(final int which) {
        dialog.dismiss();
        // The index is offset by 10, so the first item stores "10" and the third stores "12".
        settings.prefs.edit().putString("stats_week_period", Integer.toString(which + 10)).apply();
        ((ActivityWW)settings.activity).refreshData(true);
        settings.populateSummaries();
    }
}
