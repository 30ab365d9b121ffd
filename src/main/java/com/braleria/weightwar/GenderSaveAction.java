/*
 * Dialog callback that passes the selected index to a GenderSaveThread on a new thread and
 * dismisses the dialog at once, without waiting for the save.
 */
package com.braleria.weightwar;

final class GenderSaveAction extends IndexCallback {

    final AnalysisFragment analysisFragment;
    final CvaDialog progressDialog;

    GenderSaveAction(AnalysisFragment analysisFragment, CvaDialog progressDialog) {
        this.analysisFragment = analysisFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onIndexSelected(int index) {
        new Thread(new GenderSaveThread(this, index)).start();
        progressDialog.dismiss();
    }
}
