/*
 * Handles OK on the export-period dialog. It closes that dialog and opens a two-item list, send or
 * save, whose choice goes to ExportChoiceListener.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

final class ExportMenuListener extends IndexCallback {

    final WeightInputFragment owner;
    private final CvaDialog dialog;

    ExportMenuListener(WeightInputFragment fragment, CvaDialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(int index) {
        String sendTab = owner.context.getString(R.string.exx_ema);
        String saveTab = owner.context.getString(R.string.exx_emb);
        String[] menuTabName = new String[2];
        menuTabName[0] = sendTab;
        menuTabName[1] = saveTab;
        // The period dialog is dismissed before the list appears. The chosen start and end indices
        // remain on the fragment, where ExportChoiceListener reads them.
        dialog.dismiss();
        AppUtils.listDialog(owner.context).setTitleRes(R.string.exx_eyb).setListItems(menuTabName, new ExportChoiceListener(this), null).setCancelButton(null).show(((ActivityWW) owner.context).getSupportFragmentManager(), "WeightExportToExcelMenu");
    }
}
