/*
 * Passes a long press to the dialog's itemLongClickListener and returns its answer; true tells the
 * list the press was consumed.
 */
package com.braleria.weightwar;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final CvaDialog dialog;

    ItemLongClickHandler(CvaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapter, View v, int position, long id) {
        return dialog.itemLongClickListener.onLongPress();
    }
}
