/*
 * Confirming the weight dialog hides the keyboard, closes the dialog, normalizes the entered
 * weight and starts SaveToWeightTask with the resulting text.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class WeightInputListener extends IndexCallback {

    final SettingsFragment host;
    final EditText weightEdit;
    final CvaDialog cvaDialog;

    WeightInputListener(SettingsFragment melFrag, EditText weightEdit, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.weightEdit = weightEdit;
        this.cvaDialog = cvaDialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        InputMethodManager imm = (InputMethodManager)host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightEdit.getWindowToken(), 0);
        cvaDialog.dismiss();
        String weightText = weightEdit.getText().toString().trim();
        if (!AppUtils.isBlank(weightText)) {
            float fWeight;
            // Text that is not a number becomes 60, and the value is clamped to 10..500, e.g. 620
            // becomes 500.
            fWeight = AppUtils.parseFloatOrDefault(weightText, 60f);
            if (fWeight < 10f) fWeight = 10f;
            else if (fWeight > 500f) fWeight = 500f;
            // US symbols give a dot separator with at most two decimals, e.g. 72.456 gives "72.46"
            // and 70 gives "70".
            weightText = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(fWeight);
        } else weightText = "";
        new SaveToWeightTask(this, weightText).start();
    }
}
