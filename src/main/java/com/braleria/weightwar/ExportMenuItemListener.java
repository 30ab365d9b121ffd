/*
 * Runs the CSV export for the chosen menu item, passing whether item 0 was picked along with the
 * fragment's lastIndex and firstIndex.
 */
package com.braleria.weightwar;

final class ExportMenuItemListener extends IndexCallback {
    final ExportMenuSelectListener exportMenu;

    ExportMenuItemListener(ExportMenuSelectListener exportMenu) {
        this.exportMenu = exportMenu;
    }

    @Override
    public final void onIndexSelected(int which) {
        DietFragment.exportCsv(exportMenu.owner, which == 0, exportMenu.owner.lastIndex, exportMenu.owner.firstIndex);
    }
}
