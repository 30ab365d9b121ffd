package com.braleria.weightwar;

/**
 * Maps the chosen index to a value through the array picked by mode.
 */
final class OptionSelectListener extends IndexCallback {
    final SettingsFragment settings;
    final int mode;
    final int[] firstValues;
    final int[] secondValues;
    final int[] thirdValues;
    final String key;

    OptionSelectListener(final SettingsFragment _settings, final int _mode,
                    final int[] _firstValues, final int[] _secondValues, final int[] _thirdValues,
                    final String _key) {
        super();
        settings = _settings;
        mode = _mode;
        firstValues = _firstValues;
        secondValues = _secondValues;
        thirdValues = _thirdValues;
        key = _key;
    }

    @Override
    public final void onIndexSelected(final int _which) {
        // Any mode other than 0, 1 or 2 stores 0. The index must lie within the chosen array.
        int _selected = 0;
        if (mode == 0) _selected = firstValues[_which];
        else if (mode == 1) _selected = secondValues[_which];
        else if (mode == 2) _selected = thirdValues[_which];
        // Saved as a decimal string. With mode 1 and secondValues {7, 14}, choice 1 saves "14".
        settings.prefs.edit().putString(key, Integer.toString(_selected)).apply();
        ((ActivityWW)settings.activity).refreshData(true);
        settings.populateSummaries();
    }
}
