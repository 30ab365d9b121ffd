/*
 * Dialog callback that ignores the index, starts a GenderClearThread on a new thread to remove the
 * stored gender, and dismisses the dialog without waiting.
 */
package com.braleria.weightwar;

final class GenderClearAction extends IndexCallback {

    final AnalysisFragment analysisFragment;
    final CvaDialog progressDialog;

    GenderClearAction(AnalysisFragment analysisFragment, CvaDialog progressDialog) {
        this.analysisFragment = analysisFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onIndexSelected(int index) {
        new Thread(new GenderClearThread(this)).start();
        progressDialog.dismiss();
    }
}
