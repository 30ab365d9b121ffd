/*
 * Confirm callback for the height entry. It hides the keyboard for all three inputs and dismisses
 * the dialog. It then turns the entry into centimetre text and passes it to a HeightSaveThread,
 * which stores it together with the unit mode. analysisFragment.metricHeight decides whether the
 * centimetre field or the feet and inches fields are used; the index is ignored.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class HeightSaveAction extends IndexCallback {

    final AnalysisFragment analysisFragment;
    final EditText heightEdit;
    final EditText feetEdit;
    final EditText inchesEdit;
    final CvaDialog progressDialog;

    HeightSaveAction(AnalysisFragment analysisFragment, EditText heightEdit,
                     EditText feetEdit, EditText inchesEdit, CvaDialog progressDialog) {
        this.analysisFragment = analysisFragment;
        this.heightEdit = heightEdit;
        this.feetEdit = feetEdit;
        this.inchesEdit = inchesEdit;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) analysisFragment.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(feetEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(inchesEdit.getWindowToken(), 0);
        progressDialog.dismiss();

        String heightStr = heightEdit.getText().toString().trim();
        String feetStr = feetEdit.getText().toString().trim();
        String inchesStr = inchesEdit.getText().toString().trim();

        // Empty or unparsable fields read as 0, which the checks below reject for height and feet.
        float heightValue = AppUtils.parseFloatOrDefault(heightStr, 0.0f);
        int feetValue = AppUtils.parseIntOrDefault(feetStr, 0);
        int inchesValue = AppUtils.parseIntOrDefault(inchesStr, 0);

        // Convert to cm
        String resultStr = "";
        if (analysisFragment.metricHeight) {
            // Metric values outside 20 to 250 cm save an empty string, which the loader reads as
            // unset height. Locale.US keeps the decimal point a dot, so 172.46 is saved as
            // "172.5".
            if (heightValue >= 20.0f && heightValue <= 250.0f) {
                resultStr = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US))
                        .format(heightValue);
            }
        } else {
            // Imperial entries need feet above 0, and inches above 11 count as 11. For example, 5
            // ft 9 in gives 69 × 2.54 = 175.26, saved as "175.3".
            if (feetValue > 0) {
                resultStr = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US))
                        .format((float) (feetValue * 12 + Math.min(inchesValue, 11)) * 2.54f);
            }
        }

        new HeightSaveThread(this, resultStr).start();
    }
}
