/*
 * Handles OK in the clear-database confirmation dialog. It hides the soft keyboard, dismisses the
 * dialog, then compares the typed text with a confirmation string resource. Only a match starts
 * ClearDatabaseTask on a new thread and waits for it; any other text shows a failure message
 * dialog instead.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braleria.weightwarsc.R;

final class ClearDatabaseConfirmListener extends IndexCallback {
    final ClearDatabaseOptionListener option;
    final EditText input;
    final CvaDialog dialog;

    ClearDatabaseConfirmListener(ClearDatabaseOptionListener option, EditText input, CvaDialog dialog) {
        this.option = option;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {

        // hide soft keyboard
        InputMethodManager imm = (InputMethodManager) option.host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        // close dialog
        dialog.dismiss();

        // compare input string with master string
        String str1 = input.getText().toString().trim();
        String str2 = option.host.activity.getResources().getString(R.string.pre_dbm).trim();

        // Both sides are trimmed, so surrounding spaces are ignored, but equals is case-sensitive,
        // so a difference in letter case fails.
        if (str1.equals(str2)) {
            Thread th = new Thread(new ClearDatabaseTask(this));
            th.start();

            // The caller blocks until the clearing task's run method returns; an interruption is
            // swallowed and the method still returns.
            try {
                // wait for Thread to finish
                th.join();
            } catch (InterruptedException ignored) {
            }

            return;
        }

        // not equal, show failed dialog
        AppUtils.messageDialog(option.host.activity)
                .setTitleRes(R.string.pre_dbc)
                .setMessageRes(R.string.pre_dby)
                .setOkButton(null)
                .show(((ActivityWW) option.host.activity).getSupportFragmentManager(), "DBClearFailedDialog");
    }

}
