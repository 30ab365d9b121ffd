/*
 * Replaces the calling dialog with a two-item export menu, whose choice is handled by
 * ExportMenuItemListener.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

final class ExportMenuSelectListener extends IndexCallback {
    final DietFragment owner;
    final CvaDialog dialog;

    ExportMenuSelectListener(DietFragment owner, CvaDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        String[] items = new String[]{
            owner.context.getString(R.string.exx_ema),
            owner.context.getString(R.string.exx_emb)
        };
        // The calling dialog is dismissed before the export menu is built and shown.
        dialog.dismiss();
        AppUtils.listDialog(owner.context)
            .setTitleRes(R.string.exx_eyc)
            .setListItems(items, new ExportMenuItemListener(this), null)
            .setCancelButton(null)
            .show(((ActivityWW) owner.context).getSupportFragmentManager(), "DietExportToExcelMenu");
    }
}
