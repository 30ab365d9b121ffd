/*
 * Calls the dialog's positive listener with index 0, or dismisses the dialog when none is set; a
 * listener that is set must dismiss the dialog itself.
 */
package com.braleria.weightwar;

import android.view.View;

final class PositiveClickHandler implements View.OnClickListener {
    final CvaDialog dialog;

    PositiveClickHandler(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.positiveListener != null)
            dialog.positiveListener.onIndexSelected(0);
        else
            dialog.dismiss();
    }
}
