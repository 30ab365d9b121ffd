/*
 * Confirming the names dialog hides the keyboard for both fields, closes the dialog and starts
 * SaveNamesThread with the trimmed names.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braleria.weightwarsc.R;

final class SaveNamesClickListener extends IndexCallback {

    final SettingsFragment host;
    final EditText labelAEdit;
    final EditText labelBEdit;
    final CvaDialog cvaDialog;

    SaveNamesClickListener(SettingsFragment melFrag, EditText labelAEdit, EditText labelBEdit, CvaDialog cvaDialog) {
        this.host = melFrag;
        this.labelAEdit = labelAEdit;
        this.labelBEdit = labelBEdit;
        this.cvaDialog = cvaDialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        // The keyboard may belong to either field, so both window tokens are tried.
        InputMethodManager imm = (InputMethodManager)host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(labelAEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(labelBEdit.getWindowToken(), 0);
        cvaDialog.dismiss();
        String oxaname = labelAEdit.getText().toString().trim();
        String oxbname = labelBEdit.getText().toString().trim();
        // Blank input falls back to the default label strings, so the saved names are never empty;
        // e.g. an entry of only spaces trims to "" and takes the default.
        if (AppUtils.isBlank(oxaname)) {
            oxaname = host.activity.getString(R.string.lan_oxa);
        }
        if (AppUtils.isBlank(oxbname)) {
            oxbname = host.activity.getString(R.string.lan_oxb);
        }

        SaveNamesThread thread = new SaveNamesThread(this, oxaname, oxbname);
        thread.start();
    }
}
