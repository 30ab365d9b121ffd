/*
 * Takes the chosen weight-unit index, starts WeightUnitSaveTask on a new thread, and dismisses the
 * choice dialog without waiting for the save.
 */
package com.braleria.weightwar;

final class WeightUnitChoiceListener extends IndexCallback {
    final SettingsFragment host;
    final CvaDialog dialog;

    WeightUnitChoiceListener(SettingsFragment host, CvaDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {

        new Thread(new WeightUnitSaveTask(this, which)).start();
        dialog.dismiss();
    }
}
