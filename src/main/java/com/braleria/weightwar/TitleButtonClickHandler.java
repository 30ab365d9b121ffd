/*
 * Runs the dialog's title button listener with index 0, or dismisses the dialog when none is set,
 * reading the listener at click time.
 */
package com.braleria.weightwar;

import android.view.View;

final class TitleButtonClickHandler implements View.OnClickListener {
    final CvaDialog dialog;

    TitleButtonClickHandler(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.titleButtonListener != null)
            dialog.titleButtonListener.onIndexSelected(0);
        else
            dialog.dismiss();
    }
}
