/*
 * Saves a numeric option picked from a list. mode selects which of the three arrays maps the
 * selected index to a value. The value is stored as a string under key, and then the activity's
 * data and the settings summaries are refreshed.
 */
package com.braleria.weightwar;

final class OptionSelectListener extends IndexCallback {
    final SettingsFragment settings;
    final int mode;
    final int[] firstValues;
    final int[] secondValues;
    final int[] thirdValues;
    final String key;

    OptionSelectListener(final SettingsFragment settings, final int mode,
                    final int[] firstValues, final int[] secondValues, final int[] thirdValues,
                    final String key) {
        super();
        this.settings = settings;
        this.mode = mode;
        this.firstValues = firstValues;
        this.secondValues = secondValues;
        this.thirdValues = thirdValues;
        this.key = key;
    }

    @Override
    public final void onIndexSelected(final int which) {
        // If mode is not 0, 1 or 2, "0" is stored. With mode 1 and secondValues {5, 10}, index 1
        // stores "10".
        int selected = 0;
        if (mode == 0) selected = firstValues[which];
        else if (mode == 1) selected = secondValues[which];
        else if (mode == 2) selected = thirdValues[which];
        settings.prefs.edit().putString(key, Integer.toString(selected)).apply();
        ((ActivityWW)settings.activity).refreshData(true);
        settings.populateSummaries();
    }
}
