/*
 * Handles the dialog's confirm callback, ignoring the index. It hides the keyboard, dismisses the
 * dialog and normalises the typed age. It then hands the text to an AgeSaveThread, which stores it
 * and refreshes the analysis.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class AgeSaveAction extends IndexCallback {

    final AnalysisFragment analysisFragment;
    final EditText ageEdit;
    final CvaDialog progressDialog;

    AgeSaveAction(AnalysisFragment analysisFragment, EditText ageEdit, CvaDialog progressDialog) {
        this.analysisFragment = analysisFragment;
        this.ageEdit = ageEdit;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) analysisFragment.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ageEdit.getWindowToken(), 0);
        progressDialog.dismiss();

        String ageStr = ageEdit.getText().toString().trim();

        String resultStr;
        // A blank field saves an empty string, which AnalysisStatsLoader reads back as age 0
        // (unset).
        if (AppUtils.isBlank(ageStr)) {
            resultStr = "";
        } else {
            int ageValue = AppUtils.parseIntOrDefault(ageStr, 20);
            // Clamped to 1..200: "0" gives 1 and "250" gives 200; unparsable text such as "abc"
            // first becomes 20.
            ageValue = ageValue <= 0 ? 1 : (ageValue > 200 ? 200 : ageValue);
            resultStr = Integer.toString(ageValue);
        }

        new AgeSaveThread(this, resultStr).start();
    }
}
