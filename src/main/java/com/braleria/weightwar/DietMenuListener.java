/*
 * Routes the chosen menu entry: 0 opens the CSV export dialog, 1 opens the preference screen named
 * Data_Manage, 2 opens the preference screen with an empty key, and any other index does nothing.
 */
package com.braleria.weightwar;

final class DietMenuListener extends ItemSelectedCallback {
    DietFragment dietFragment;
    DietMenuListener(DietFragment fragment) { this.dietFragment = fragment; }
    @Override
    final public void onItemSelected(int index) {
        switch ( index ) {
            case 0: DietFragment.showExportDialog(dietFragment); break;
            case 1: ((ActivityWW) dietFragment.context).showPreferenceScreen("Data_Manage"); break;
            case 2: ((ActivityWW) dietFragment.context).showPreferenceScreen(""); break;
            default: break;
        }
    }
}
