/*
 * Receives the chosen theme index, saves it through ThemeSaveTask on a new thread, and closes the
 * theme dialog right away.
 */
package com.braleria.weightwar;

final class ThemeChoiceListener extends IndexCallback {
    final SettingsFragment host;
    final CvaDialog dialog;

    ThemeChoiceListener(SettingsFragment host, CvaDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {

        new Thread(new ThemeSaveTask(this, which)).start();

        // close dialog
        dialog.dismiss();
    }
}
