/*
 * Forwards a tapped row's position to the dialog's itemClickListener, which is read at click time;
 * the dialog attaches this only when that listener is set.
 */
package com.braleria.weightwar;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final CvaDialog dialog;

    ItemClickHandler(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View v, int position, long id) {
        dialog.itemClickListener.onIndexSelected(position);
    }
}
